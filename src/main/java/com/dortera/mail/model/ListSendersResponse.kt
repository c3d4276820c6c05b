/*
 * Success flag with optional SenderInfo entries keyed by string, kept in insertion order.
 */
package com.dortera.mail.model

import java.util.LinkedHashMap

data class ListSendersResponse(
    val success: Boolean,
    val data: LinkedHashMap<String, SenderInfo>? = null
)
