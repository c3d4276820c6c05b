package com.dortera.mail.model

/** Respuesta de lectura de correo */
data class EmailReadResponse(
    val success: Boolean,
    val data: EmailDetail? = null,
    val error: String? = null
)
