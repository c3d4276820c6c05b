/*
 * Holds an email, password and folder name together as one value.
 */
package com.dortera.mail.model

data class EmptyRequest(
    val email: String,
    val password: String,
    val folder: String
)
