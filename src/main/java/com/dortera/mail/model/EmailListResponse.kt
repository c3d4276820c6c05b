package com.dortera.mail.model

/** Respuesta de lista de correos */
data class EmailListResponse(
    val success: Boolean,
    val folder: String? = null,
    val total: Int = 0,
    val page: Int = 1,
    val per_page: Int = 20,
    val has_more: Boolean = false,
    val data: List<EmailSummary>? = null,
    val error: String? = null
)
