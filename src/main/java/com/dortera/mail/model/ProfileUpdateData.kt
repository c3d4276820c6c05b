/*
 * Carries the avatar URL from a profile update; it defaults to empty.
 */
package com.dortera.mail.model

data class ProfileUpdateData(
    val avatar_url: String = ""
)
