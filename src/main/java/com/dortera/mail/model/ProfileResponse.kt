/*
 * Holds a profile reply: a success flag, plus optional profile data and message.
 */
package com.dortera.mail.model

data class ProfileResponse(
    val success: Boolean,
    val data: ProfileData? = null,
    val message: String? = null
)
