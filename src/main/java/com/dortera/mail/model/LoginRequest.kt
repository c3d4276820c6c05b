package com.dortera.mail.model

/** Body para iniciar sesión */
data class LoginRequest(
    val email: String,
    val password: String
)
