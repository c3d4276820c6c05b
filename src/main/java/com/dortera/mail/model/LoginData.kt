/*
 * Email and token pair with an avatar that stays null unless given.
 */
package com.dortera.mail.model

data class LoginData(
    val email: String,
    val token: String,
    val avatar: String? = null
)
