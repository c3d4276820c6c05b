/*
 * Holds one read email with its body and attachments; every field has a default, such as "(Sin
 * asunto)" or zero, when absent.
 */
package com.dortera.mail.model

/**
 * Nested as the nullable data field of EmailReadResponse.
 */
data class EmailDetail(
    val uid: Int = 0,
    val subject: String = "(Sin asunto)",
    val from: String = "Desconocido",
    val from_email: String = "",
    val from_name: String = "",
    val to: String = "",
    val cc: String = "",
    val date: String = "",
    val message_id: String = "",
    val html: String = "",
    val text: String = "",
    val attachments: List<Attachment> = emptyList(),
    val size: Int = 0
)
