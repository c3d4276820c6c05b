/*
 * Unlike Attachment, all three fields are required and non-null, and there is no size.
 */
package com.dortera.mail.model

data class AttachmentDto(
    val filename: String,
    val content: String,
    val contentType: String
)
