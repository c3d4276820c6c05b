/*
 * Value holder whose fields all have defaults, so a bare Alias() has id 0 and empty strings.
 */
package com.dortera.mail.model

data class Alias(
    val id: Int = 0,
    val source: String = "",
    val destination: String = ""
)
