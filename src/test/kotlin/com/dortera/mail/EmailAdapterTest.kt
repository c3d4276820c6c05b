package com.dortera.mail

import android.view.ContextThemeWrapper
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortera.mail.model.EmailSummary
import com.dortera.mail.model.SenderInfo
import com.dortera.mail.ui.inbox.EmailAdapter
import com.dortera.mail.ui.inbox.InboxItem
import org.junit.Assert.assertEquals
import org.junit.Test
import java.text.SimpleDateFormat
import java.util.Locale

class EmailAdapterTest : Driver() {
    private fun shown(emails: List<EmailSummary>, senders: Map<String, SenderInfo> = emptyMap(), id: Int): List<String> {
        val list = RecyclerView(ContextThemeWrapper(app, R.style.Theme_DorteRa))
        list.layoutManager = LinearLayoutManager(list.context)
        list.adapter = EmailAdapter(emails.map { InboxItem.EmailItem(it) }, LinkedHashMap(senders)) {}
        return rows(list).map { it.findViewById<TextView>(id).text.toString() }
    }

    @Test
    fun aDateOutsideTheFullPatternShowsItsDayOrNothing() {
        val dates = listOf("2026-12-01T09:30:00.000Z", "2026-12-01T09:30:00Z", "ayer")
        val day = SimpleDateFormat("d MMM", Locale.getDefault()).format(
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).parse(dates[0])!!)
        assertEquals(listOf(day, "2026-12-01", ""), shown(dates.map { EmailSummary(1, date = it) }, id = R.id.dateText))
    }

    @Test
    fun theSenderIsTheProfileNameThenTheMailsNameThenItsFromLine() {
        val emails = listOf(
            EmailSummary(1, from = "A <a@x.example>", from_email = "a@x.example", from_name = "A"),
            EmailSummary(2, from = "Bea <b@x.example>", from_email = "b@x.example", from_name = "Bea"),
            EmailSummary(3, from = "c@x.example", from_email = "c@x.example", from_name = " "))
        val senders = mapOf("a@x.example" to SenderInfo("Ana Perfil"), "b@x.example" to SenderInfo(""))
        assertEquals(listOf("Ana Perfil", "Bea", "c@x.example"), shown(emails, senders, R.id.senderText))
    }
}
