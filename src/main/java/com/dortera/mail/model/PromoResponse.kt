/*
 * Wraps a promo reply; when no list is supplied, data is null rather than an empty list.
 */
package com.dortera.mail.model

data class PromoResponse(
    val success: Boolean,
    val data: List<Promo>? = null
)
