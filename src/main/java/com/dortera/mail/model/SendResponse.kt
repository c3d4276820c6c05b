/*
 * Reports a send result: success flag with optional message or error text.
 */
package com.dortera.mail.model

data class SendResponse(
    val success: Boolean,
    val message: String? = null,
    val error: String? = null
)
