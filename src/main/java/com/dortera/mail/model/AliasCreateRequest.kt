/*
 * Holds a source and destination string, both required, with no defaults to fall back on.
 */
package com.dortera.mail.model

data class AliasCreateRequest(
    val source: String,
    val destination: String
)
