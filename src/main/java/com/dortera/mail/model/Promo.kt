/*
 * Describes one promo with an id, image URL and target URL, all defaulted.
 */
package com.dortera.mail.model

data class Promo(
    val id: Int = 0,
    val image_url: String = "",
    val target_url: String = ""
)
