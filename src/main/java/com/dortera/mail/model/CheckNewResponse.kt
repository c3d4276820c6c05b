/*
 * Only success is required; has_new, new_count, max_uid default to false or 0, and data to null.
 */
package com.dortera.mail.model

data class CheckNewResponse(
    val success: Boolean,
    val has_new: Boolean = false,
    val new_count: Int = 0,
    val max_uid: Int = 0,
    val data: List<EmailSummary>? = null
)
