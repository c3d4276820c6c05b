package com.dortera.mail.model

/** Body para leer un correo */
data class EmailReadRequest(
    val email: String,
    val password: String,
    val folder: String = "INBOX",
    val uid: Int
)
