/*
 * Declares the Retrofit endpoints that every screen calls, each one a suspend function whose first
 * argument fills the Authorization header. The mail actions are JSON POSTs to one script, told
 * apart by the action in the fixed query string. The profile calls use a query parameter or a form
 * body. The other calls take a full address through @Url, built by ApiClient, which replaces the
 * base URL. Every result is wrapped in Response, so an HTTP error status returns normally and
 * callers must check isSuccessful and the body flag themselves; only network or parsing failures
 * throw.
 */
package com.dortera.mail.api

import com.dortera.mail.model.AliasCreateRequest
import com.dortera.mail.model.AliasDeleteRequest
import com.dortera.mail.model.AliasListResponse
import com.dortera.mail.model.ChangePasswordRequest
import com.dortera.mail.model.ChangePasswordResponse
import com.dortera.mail.model.EmailListRequest
import com.dortera.mail.model.EmailListResponse
import com.dortera.mail.model.EmailReadRequest
import com.dortera.mail.model.EmailReadResponse
import com.dortera.mail.model.GenericResponse
import com.dortera.mail.model.ListSendersResponse
import com.dortera.mail.model.LoginRequest
import com.dortera.mail.model.LoginResponse
import com.dortera.mail.model.ProfileResponse
import com.dortera.mail.model.ProfileUpdateResponse
import com.dortera.mail.model.PromoResponse
import com.dortera.mail.model.SendRequest
import com.dortera.mail.model.SendResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

/** The DorteRa web API. Mail calls carry the account's credentials in their body. */
interface DorteRaApi {
    /**
     * The action sits in the relative path's query, so the five mail calls share one script; the
     * Gson converter from ApiClient turns the body into JSON.
     */
    @POST("mail_api.php?action=login")
    suspend fun login(
        @Header("Authorization") authorization: String,
        @Body request: LoginRequest,
    ): Response<LoginResponse>

    @POST("mail_api.php?action=list")
    suspend fun listEmails(
        @Header("Authorization") authorization: String,
        @Body request: EmailListRequest,
    ): Response<EmailListResponse>

    @POST("mail_api.php?action=read")
    suspend fun readEmail(
        @Header("Authorization") authorization: String,
        @Body request: EmailReadRequest,
    ): Response<EmailReadResponse>

    @POST("mail_api.php?action=send")
    suspend fun sendEmail(
        @Header("Authorization") authorization: String,
        @Body request: SendRequest,
    ): Response<SendResponse>

    @POST("mail_api.php?action=change_password")
    suspend fun changePassword(
        @Header("Authorization") authorization: String,
        @Body request: ChangePasswordRequest,
    ): Response<ChangePasswordResponse>

    @GET
    suspend fun listPromos(
        @Header("Authorization") authorization: String,
        @Url url: String,
    ): Response<PromoResponse>

    /**
     * Meant for the address from ApiClient.profileListSendersUrl, which has already encoded the
     * comma-separated list.
     */
    @GET
    suspend fun listSenders(
        @Header("Authorization") authorization: String,
        @Url url: String,
    ): Response<ListSendersResponse>

    /**
     * Retrofit appends email to the action parameter already in the path and encodes it.
     */
    @GET("profile_api.php?action=get")
    suspend fun getProfile(
        @Header("Authorization") authorization: String,
        @Query("email") email: String,
    ): Response<ProfileResponse>

    /** Fields left null are not sent and stay as they are; avatar is the image in Base64. */
    @FormUrlEncoded
    @POST("profile_api.php?action=update")
    suspend fun updateProfile(
        @Header("Authorization") authorization: String,
        @Field("email") email: String,
        @Field("display_name") displayName: String?,
        @Field("avatar") avatar: String?,
    ): Response<ProfileUpdateResponse>

    /**
     * The list, create and delete calls use the same ApiClient.aliasesUrl address and are told
     * apart only by HTTP method.
     */
    @GET
    suspend fun listAliases(
        @Header("Authorization") authorization: String,
        @Url url: String,
    ): Response<AliasListResponse>

    @POST
    suspend fun createAlias(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body request: AliasCreateRequest,
    ): Response<GenericResponse>

    @HTTP(method = "DELETE", hasBody = true)
    suspend fun deleteAlias(
        @Header("Authorization") authorization: String,
        @Url url: String,
        @Body request: AliasDeleteRequest,
    ): Response<GenericResponse>
}
