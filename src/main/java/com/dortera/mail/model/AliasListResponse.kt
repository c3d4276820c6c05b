/*
 * Only success is required; count defaults to 0 and data to null when absent.
 */
package com.dortera.mail.model

data class AliasListResponse(
    val success: Boolean,
    val count: Int = 0,
    val data: List<Alias>? = null
)
