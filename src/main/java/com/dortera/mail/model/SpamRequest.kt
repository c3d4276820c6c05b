/*
 * Holds account credentials, a folder (default INBOX), a message UID and a spam flag that defaults
 * to true.
 */
package com.dortera.mail.model

data class SpamRequest(
    val email: String,
    val password: String,
    val folder: String = "INBOX",
    val uid: Int,
    val mark_spam: Boolean = true
)
