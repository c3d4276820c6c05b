/*
 * Success flag with an optional message and LoginData payload, each null when omitted.
 */
package com.dortera.mail.model

data class LoginResponse(
    val success: Boolean,
    val message: String? = null,
    val data: LoginData? = null
)
