/*
 * Wraps emails and promos in one sealed type, so one list holds both row kinds.
 */
package com.dortera.mail.ui.inbox

import com.dortera.mail.model.EmailSummary
import com.dortera.mail.model.Promo

sealed class InboxItem {
    data class EmailItem(val email: EmailSummary) : InboxItem()
    data class PromoItem(val promo: Promo) : InboxItem()
}
