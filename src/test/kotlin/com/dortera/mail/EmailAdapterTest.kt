/*
 * Tests EmailAdapter on its own, outside any activity. Rows are bound from hand-built EmailSummary
 * values, laid out by Driver.rows and read back by view id. Two checks cover how the date and
 * sender texts are chosen. The third rebinds a laid-out row to another mail, waits on the same
 * Glide loads, and checks that nothing from the first sender lands in the row.
 */
package com.dortera.mail

import android.graphics.drawable.Drawable
import android.view.ContextThemeWrapper
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.dortera.mail.model.EmailSummary
import com.dortera.mail.model.SenderInfo
import com.dortera.mail.ui.inbox.EmailAdapter
import com.dortera.mail.ui.inbox.InboxItem
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Locale

class EmailAdapterTest : Driver() {
    /**
     * Builds a themed RecyclerView so the row layout's theme attributes resolve, wraps each mail
     * as an EmailItem, and returns the text of the view with this id from each laid-out row, in
     * order.
     */
    private fun shown(emails: List<EmailSummary>, senders: Map<String, SenderInfo> = emptyMap(), id: Int): List<String> {
        val list = RecyclerView(ContextThemeWrapper(app, R.style.Theme_DorteRa))
        list.layoutManager = LinearLayoutManager(list.context)
        // The trailing lambda does nothing when a row is clicked.
        list.adapter = EmailAdapter(emails.map { InboxItem.EmailItem(it) }, LinkedHashMap(senders)) {}
        return rows(list).map { it.findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun aDateOutsideTheFullPatternShowsItsDayOrNothing() {
        // Three inputs: the full pattern with milliseconds, the same instant without them, and a
        // string that is no date at all.
        val dates = listOf("2026-12-01T09:30:00.000Z", "2026-12-01T09:30:00Z", "ayer")
        val day = SimpleDateFormat("d MMM", Locale.getDefault()).format(
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.getDefault()).parse(dates[0])!!)
        // The full form shows as day and month, the form without milliseconds shows its first ten
        // characters unchanged, and the non-date shows nothing.
        assertEquals(listOf(day, "2026-12-01", ""), shown(dates.map { EmailSummary(1, date = it) }, id = R.id.dateText))
    }

    @Test
    fun theSenderIsTheProfileNameThenTheMailsNameThenItsFromLine() {
        // The first sender has a profile name, the second has an empty profile name so the mail's
        // from_name is used, and the third has a blank from_name so the from line is used.
        val emails = listOf(
            EmailSummary(1, from = "A <a@x.example>", from_email = "a@x.example", from_name = "A"),
            EmailSummary(2, from = "Bea <b@x.example>", from_email = "b@x.example", from_name = "Bea"),
            EmailSummary(3, from = "c@x.example", from_email = "c@x.example", from_name = " "))
        val senders = mapOf("a@x.example" to SenderInfo("Ana Perfil"), "b@x.example" to SenderInfo(""))
        assertEquals(listOf("Ana Perfil", "Bea", "c@x.example"), shown(emails, senders, R.id.senderText))
    }

    @Test
    fun aRowReboundToAnotherSenderGetsNoneOfTheFirstSendersPictures() {
        val badge = "https://inbox-host.example/img/verified_badge.png"
        val avatar = "https://mailservice.example/img/avatar.png"
        val emails = listOf(EmailSummary(1, from_email = "a@x.example"), EmailSummary(2, from_email = "b@x.example"))
        val list = RecyclerView(ContextThemeWrapper(app, R.style.Theme_DorteRa))
        list.layoutManager = LinearLayoutManager(list.context)
        val adapter = EmailAdapter(emails.map { InboxItem.EmailItem(it) },
            LinkedHashMap(mapOf("a@x.example" to SenderInfo("A", avatar, 1)))) {}
        list.adapter = adapter
        val row = rows(list)[0]
        // The row is reused for the second sender while the first one's badge and avatar still load.
        adapter.bindViewHolder(list.getChildViewHolder(row), 1)

        // The same pictures, loaded again, land together with any load still tied to the row.
        val landed = mutableListOf<Drawable>()
        // Records each drawable delivered to it; onLoadCleared has nothing to release.
        fun probe(size: Int) = object : CustomTarget<Drawable>(size, size) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) { landed += resource }
            override fun onLoadCleared(placeholder: Drawable?) {}
        }
        Glide.with(app).load(badge).into(probe(Target.SIZE_ORIGINAL))
        // circleCrop and the avatar view's layout width make this request match the row's avatar
        // load, the way the badge probe matches the row's badge load.
        Glide.with(app).load(avatar).circleCrop().into(probe(row.findViewById<ImageView>(R.id.senderAvatar).layoutParams.width))
        idleUntil("the pictures") { landed.size == 2 }
        // Runs whatever the finished loads posted to the main looper before the row is inspected.
        idle()
        // Index 2 of compoundDrawables is the end drawable, where the badge would sit.
        assertEquals(null, row.findViewById<TextView>(R.id.senderText).compoundDrawables[2])
        val shown = row.findViewById<ImageView>(R.id.senderAvatar).drawable
        // The avatar must still come from the ic_account_circle resource, not from the first
        // sender's picture.
        assertEquals(R.drawable.ic_account_circle, shadowOf(shown).createdFromResId)
    }
}
