/*
 * Success flag plus optional message and error text, both defaulting to null.
 */
package com.dortera.mail.model

data class GenericResponse(
    val success: Boolean,
    val message: String? = null,
    val error: String? = null
)
