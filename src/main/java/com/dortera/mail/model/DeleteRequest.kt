package com.dortera.mail.model

/** Body para eliminar un correo */
data class DeleteRequest(
    val email: String,
    val password: String,
    val folder: String = "INBOX",
    val uid: Int
)
