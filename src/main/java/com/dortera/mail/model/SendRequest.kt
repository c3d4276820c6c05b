/*
 * Bundles credentials, recipients, content and attachments for sending one message.
 */
package com.dortera.mail.model

/**
 * Only email, password, to, subject and html lack defaults and must be supplied.
 */
data class SendRequest(
    val email: String,
    val password: String,
    val from_name: String = "",
    val from_alias: String = "",
    val to: String,
    val cc: String = "",
    val bcc: String = "",
    val subject: String,
    val html: String,
    val attachments: List<AttachmentDto> = emptyList()
)
