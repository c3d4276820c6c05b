/*
 * Folder defaults to "INBOX", while last_uid has no default and must be passed on every request.
 */
package com.dortera.mail.model

data class CheckNewRequest(
    val email: String,
    val password: String,
    val folder: String = "INBOX",
    val last_uid: Int
)
