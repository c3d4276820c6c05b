/*
 * Every field is defaulted, so missing values become "archivo", size 0, octet-stream type and null
 * content.
 */
package com.dortera.mail.model

data class Attachment(
    val filename: String = "archivo",
    val size: Int = 0,
    val contentType: String = "application/octet-stream",
    val content: String? = null
)
