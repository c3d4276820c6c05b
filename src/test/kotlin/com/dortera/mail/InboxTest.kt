/*
 * Signs in through the launcher and checks the inbox list end to end against StandInServer's
 * seeded accounts: row contents, refresh, folder switching from the drawer, where promo rows go,
 * and sender profile details. Changes on the server side are made through Driver's mail and folder
 * helpers and direct API calls. A refresh is triggered by calling the SwipeRefreshLayout listener
 * directly. Rows are measured again each time they are read, and inboxRows first waits for the
 * adapter to reach an exact item count, promos included.
 */
package com.dortera.mail

import android.content.Intent
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dortera.mail.api.ApiClient
import com.dortera.mail.model.EmailReadRequest
import com.dortera.mail.ui.compose.ComposeActivity
import com.dortera.mail.ui.inbox.InboxActivity
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class InboxTest : Driver() {
    /**
     * Both helpers fail if the row lacks the view, so promo rows, which have no subjectText, must
     * not be passed to text.
     */
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shows(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun theInboxListsTheAccountsMailRefreshesAndOpensCompose() {
        val inbox = signIn(ANA, ANA_PASSWORD)
        // Newest first, then the promo that follows the 3rd mail.
        val rows = inboxRows(inbox, 4)
        val report = rows[1]
        assertEquals("Informe trimestral", report.text(R.id.subjectText))
        // Parsing with 'Z' as a literal and formatting in the same default zone gives back the day
        // and month as written, so the check does not depend on the machine's zone.
        assertEquals(SimpleDateFormat("d MMM", Locale.getDefault()).format(
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).parse("2026-12-02T16:05:00.000Z")!!),
            report.text(R.id.dateText))
        assertTrue(report.shows(R.id.attachIcon))
        assertTrue(!rows[2].shows(R.id.attachIcon))
        assertEquals(Typeface.BOLD, report.findViewById<TextView>(R.id.senderText).typeface.style)

        // Read elsewhere, and a new mail arrives: pull-to-refresh shows both.
        val uid = folder(ANA, ANA_PASSWORD, "INBOX").first { it.subject == "Informe trimestral" }.uid
        // Reading the mail through the API, as another client would, changes it only on the
        // server, so only a refresh can show the change.
        runBlocking { ApiClient.api.readEmail("Bearer test", EmailReadRequest(ANA, ANA_PASSWORD, "INBOX", uid)) }
        mail(LUIS, LUIS_PASSWORD, ANA, "Cena del viernes")
        pullToRefresh(inbox)
        // Five rows: the four from before plus the new mail, which comes first as the newest.
        val refreshed = inboxRows(inbox, 5)
        assertEquals("Cena del viernes", refreshed[0].text(R.id.subjectText))
        assertEquals("Luis Gómez", refreshed[0].text(R.id.senderText))
        val read = refreshed.first { it.findViewById<TextView?>(R.id.subjectText)?.text == "Informe trimestral" }
        // A row with no typeface set counts as NORMAL.
        assertEquals(Typeface.NORMAL, read.findViewById<TextView>(R.id.senderText).typeface?.style ?: Typeface.NORMAL)

        // Each read of nextStartedActivity consumes its intent, so the second check sees only the
        // start caused by navCompose.
        inbox.findViewById<View>(R.id.fabCompose).performClick()
        assertEquals(ComposeActivity::class.java.name, shadowOf(inbox).nextStartedActivity.component?.className)
        inbox.findViewById<View>(R.id.navCompose).performClick()
        assertEquals(ComposeActivity::class.java.name, shadowOf(inbox).nextStartedActivity.component?.className)
    }

    @Test
    fun anEmptyFolderShowsTheEmptyText() {
        val inbox = signIn(MARTA, "marta-clave-3")
        idleUntil("the empty text") { inbox.findViewById<View>(R.id.emptyText).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.empty_inbox), inbox.findViewById<TextView>(R.id.emptyText).text)
        // An account with no mail gets no promo row either, so the count is zero.
        assertEquals(0, inbox.findViewById<RecyclerView>(R.id.emailList).adapter!!.itemCount)
    }

    @Test
    fun theDrawerSwitchesFolders() {
        val inbox = signIn(ANA, ANA_PASSWORD)
        inboxRows(inbox, 4)
        val toolbar = inbox.findViewById<Toolbar>(R.id.toolbar)

        drawer(inbox, R.id.nav_spam)
        // No promos outside INBOX.
        val spam = inboxRows(inbox, 1)
        assertEquals(app.getString(R.string.spam), toolbar.title)
        assertEquals("¡Has ganado un premio!", spam[0].text(R.id.subjectText))

        // The signed-in account sends a mail through the API, so its Sent folder has exactly one
        // row to show.
        mail(ANA, ANA_PASSWORD, LUIS, "Enviado por Ana")
        drawer(inbox, R.id.nav_sent)
        assertEquals("Enviado por Ana", inboxRows(inbox, 1)[0].text(R.id.subjectText))
        assertEquals(app.getString(R.string.sent), toolbar.title)

        drawer(inbox, R.id.nav_trash)
        idleUntil("the empty trash") { inbox.findViewById<View>(R.id.emptyText).visibility == View.VISIBLE }
        assertEquals(app.getString(R.string.trash), toolbar.title)

        drawer(inbox, R.id.nav_inbox)
        inboxRows(inbox, 4)
        assertEquals(app.getString(R.string.inbox), toolbar.title)
    }

    @Test
    fun promosFollowTheThirdAndEighthMailAndOpenTheirTarget() {
        (1..7).forEach { mail(LUIS, LUIS_PASSWORD, ANA, "Aviso $it") }
        val inbox = signIn(ANA, ANA_PASSWORD)
        val rows = inboxRows(inbox, 12)
        // Promo rows are told apart by having no subjectText view.
        val promos = rows.indices.filter { rows[it].findViewById<View?>(R.id.subjectText) == null }
        assertEquals(listOf(3, 9), promos)

        (rows[9] as android.view.ViewGroup).getChildAt(1).performClick()
        val open = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://tienda.example/viajes", open.dataString)
    }

    @Test
    fun withFewerThanThreeMailsThePromoComesLastAndWithThreeToSevenOnlyOnce() {
        val luis = signIn(LUIS, LUIS_PASSWORD)
        // This account starts with one mail, so with fewer than three mails the promo trails it as
        // row 1.
        val rows = inboxRows(luis, 2)
        assertNotNull(rows[0].findViewById<View?>(R.id.subjectText))
        assertNull(rows[1].findViewById<View?>(R.id.subjectText))

        (1..2).forEach { mail(MARTA, "marta-clave-3", LUIS, "Nota $it") }
        pullToRefresh(luis)
        val more = inboxRows(luis, 4)
        assertNull(more[3].findViewById<View?>(R.id.subjectText))
    }

    @Test
    fun rowsShowTheSendersNameAvatarAndBadge() {
        val inbox = signIn(ANA, ANA_PASSWORD)
        inboxRows(inbox, 4)
        // Sender names arrive after the rows are bound, so the list is laid out again until row 1
        // shows its profile name.
        idleUntil("the names") { rows(inbox.findViewById(R.id.emailList))[1].text(R.id.senderText) == "Marta Sanz" }
        val laidOut = rows(inbox.findViewById(R.id.emailList))
        assertEquals("Luis Gómez", laidOut[2].text(R.id.senderText))
        // A sender without a profile shows the address it wrote from.
        assertEquals("boletin@noticias.example", laidOut[0].text(R.id.senderText))
        // Index 2 of compoundDrawables is the end drawable, where a badge appears; here only row
        // 1's sender gets one.
        idleUntil("the badge") { laidOut[1].findViewById<TextView>(R.id.senderText).compoundDrawables[2] != null }
        assertNull(laidOut[2].findViewById<TextView>(R.id.senderText).compoundDrawables[2])
        val avatar = laidOut[1].findViewById<ImageView>(R.id.senderAvatar)
        // The avatar is ready once its drawable no longer comes from the ic_account_circle
        // resource.
        idleUntil("the avatar") { shadowOf(avatar.drawable).createdFromResId != R.drawable.ic_account_circle }
    }

    /**
     * Reads the listener from the private mListener field by reflection and calls onRefresh
     * directly, so the same refresh code runs without a touch gesture.
     */
    private fun pullToRefresh(inbox: InboxActivity) {
        val swipe = inbox.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }
}
