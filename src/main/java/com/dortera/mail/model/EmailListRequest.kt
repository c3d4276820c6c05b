package com.dortera.mail.model

/** Body para pedir la lista de correos */
data class EmailListRequest(
    val email: String,
    val password: String,
    val folder: String = "INBOX",
    val page: Int = 1,
    val per_page: Int = 20
)
