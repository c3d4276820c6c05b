package com.dortera.mail.api

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.net.URLEncoder

/**
 * Retrofit client of the DorteRa mail web API. The promo, profile and alias APIs live on the same
 * host; the calls that take a full URL get it from the builders below.
 */
object ApiClient {
    private const val BASE_URL = "https://mailservice.example/"

    val api: DorteRaApi by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(DorteRaApi::class.java)
    }

    /** Sender list of the profile API; emails is a comma-separated list of addresses. */
    fun profileListSendersUrl(emails: String): String =
        "${BASE_URL}profile_api.php?action=list_senders&emails=${encode(emails)}"

    /** The aliases of one account: listed with GET, created with POST, deleted with DELETE. */
    fun aliasesUrl(email: String): String = "${BASE_URL}aliases_api.php?email=${encode(email)}"

    private fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")
}
