/*
 * Wraps a profile update reply: success flag, optional update data and message.
 */
package com.dortera.mail.model

data class ProfileUpdateResponse(
    val success: Boolean,
    val data: ProfileUpdateData? = null,
    val message: String? = null
)
