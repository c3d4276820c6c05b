/*
 * Pairs a required success flag with an optional message that stays null unless given.
 */
package com.dortera.mail.model

data class ChangePasswordResponse(
    val success: Boolean,
    val message: String? = null
)
