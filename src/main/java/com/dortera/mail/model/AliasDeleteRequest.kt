/*
 * Names the alias to remove by its source string alone, without id or destination.
 */
package com.dortera.mail.model

data class AliasDeleteRequest(
    val source: String
)
