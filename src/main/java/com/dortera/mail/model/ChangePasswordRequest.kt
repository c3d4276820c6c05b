/*
 * Carries the email plus old and new password strings, all required with no defaults.
 */
package com.dortera.mail.model

data class ChangePasswordRequest(
    val email: String,
    val old_password: String,
    val new_password: String
)
