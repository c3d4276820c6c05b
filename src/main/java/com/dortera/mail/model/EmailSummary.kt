package com.dortera.mail.model

/**
 * Modelo base de un email.
 */
data class EmailSummary(
    val uid: Int,
    val flags: List<String> = emptyList(),
    val seen: Boolean = false,
    val subject: String = "(Sin asunto)",
    val from: String = "Desconocido",
    val from_email: String = "",
    val from_name: String = "",
    val to: String = "",
    val date: String = "",
    val size: Int = 0,
    val hasAttachments: Boolean = false
)
