/*
 * Describes a sender by display name, avatar URL and integer is_verified, which defaults to zero.
 */
package com.dortera.mail.model

data class SenderInfo(
    val display_name: String = "",
    val avatar_url: String = "",
    val is_verified: Int = 0
)
