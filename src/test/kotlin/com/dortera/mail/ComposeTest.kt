/*
 * Tests composing end to end. Each test signs in, opens the compose screen from the inbox button,
 * fills the chip fields and the WebView editor, and sends. The Robolectric shadow of the WebView
 * records the scripts the screen evaluates and lets the test answer the callback in place of a
 * renderer. Delivery is checked by reading each recipient's folder through ApiClient, so a passing
 * test means the server stored the mail as sent.
 */
package com.dortera.mail

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Spinner
import android.widget.TextView
import com.dortera.mail.api.ApiClient
import com.dortera.mail.model.EmailReadRequest
import com.dortera.mail.ui.compose.ComposeActivity
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class ComposeTest : Driver() {
    private fun compose(): ComposeActivity {
        val inbox = signIn(ANA, ANA_PASSWORD)
        inbox.findViewById<View>(R.id.fabCompose).performClick()
        return follow(inbox, ComposeActivity::class.java)
    }

    private fun Activity.field(id: Int) = findViewById<TextView>(id)

    private fun chips(compose: Activity, id: Int): List<String> {
        val group = compose.findViewById<ChipGroup>(id)
        // The cast fails the test if the group holds anything other than chips.
        return (0 until group.childCount).map { (group.getChildAt(it) as Chip).text.toString() }
    }

    /**
     * Taps send and plays the renderer's part: the editor's HTML comes back to the callback as a
     * JSON string, with "<" escaped as the renderer does.
     */
    private fun send(compose: ComposeActivity, html: String) {
        compose.findViewById<View>(R.id.sendButton).performClick()
        shadowOf(compose.findViewById<WebView>(R.id.editorWebView)).lastEvaluatedJavascriptCallback
            ?.onReceiveValue(JSONObject.quote(html).replace("<", "\\u003C"))
    }

    private fun read(email: String, password: String, subject: String) = runBlocking {
        // first throws if no mail has that subject, which fails the test.
        val uid = folder(email, password, "INBOX").first { it.subject == subject }.uid
        ApiClient.api.readEmail("Bearer test", EmailReadRequest(email, password, "INBOX", uid)).body()!!.data!!
    }

    @Test
    fun composingAndSendingDeliversToEveryRecipientAndToSent() {
        val compose = compose()
        compose.field(R.id.toInput).text = "luis@dortera.example,"
        compose.field(R.id.toInput).text = "LUIS@dortera.example;"
        // A comma or semicolon turns the text into a chip and clears the input; the second entry
        // differs only in case and adds no second chip.
        assertEquals("", compose.field(R.id.toInput).text.toString())
        compose.field(R.id.toInput).text = "otro@ejemplo.example,"
        assertEquals(listOf(LUIS, "otro@ejemplo.example"), chips(compose, R.id.toChips))
        (compose.findViewById<ChipGroup>(R.id.toChips).getChildAt(1) as Chip).performCloseIconClick()
        assertEquals(listOf(LUIS), chips(compose, R.id.toChips))

        compose.findViewById<View>(R.id.ccBccToggle).performClick()
        assertEquals(View.VISIBLE, compose.findViewById<View>(R.id.ccRow).visibility)
        // Text left in a field becomes a recipient on send.
        compose.field(R.id.ccInput).text = MARTA
        compose.field(R.id.subjectInput).text = "Plan del viernes"

        val editor = shadowOf(compose.findViewById<WebView>(R.id.editorWebView))
        // The editor starts empty; its hint is no part of the mail.
        assertTrue(editor.lastLoadDataWithBaseURL.data.contains("<body contenteditable=\"true\" id=\"editor\"></body>"))
        compose.findViewById<View>(R.id.btnBold).performClick()
        assertEquals("document.execCommand('bold', false, null);", editor.lastEvaluatedJavascript)
        compose.findViewById<View>(R.id.btnColor).performClick()
        dialog().listView.performItemClick(null, 2, 2)
        // The third colour entry of the dialog maps to this colour in the evaluated script.
        assertEquals("document.execCommand('foreColor', false, '#DC2626');", editor.lastEvaluatedJavascript)

        // The tab and quotes check that the HTML survives the JSON round trip unchanged.
        send(compose, "<p>Nos vemos <b>el viernes</b>\ta las \"8\"</p>")
        idleUntil("the mail to go") { compose.isFinishing }
        // The text left in the Cc field was made into a chip when send was tapped.
        assertEquals(listOf(MARTA), chips(compose, R.id.ccChips))

        val received = read(LUIS, LUIS_PASSWORD, "Plan del viernes")
        assertEquals("<p>Nos vemos <b>el viernes</b>\ta las \"8\"</p>", received.html)
        assertEquals(ANA, received.from_email)
        assertEquals(MARTA, received.cc)
        assertEquals("Plan del viernes", read(MARTA, "marta-clave-3", "Plan del viernes").subject)
        // The sender's Sent folder also keeps a copy.
        assertTrue(folder(ANA, ANA_PASSWORD, "Sent").any { it.subject == "Plan del viernes" })
    }

    @Test
    fun noRecipientShowsItsSnackbarAndARefusedSendShowsSendError() {
        val compose = compose()
        compose.findViewById<View>(R.id.sendButton).performClick()
        idle()
        // With no recipient the send stops with a snackbar before any request.
        assertEquals("Especifica al menos un destinatario", snackbar(compose))

        compose.field(R.id.toInput).text = "nadie"
        send(compose, "<p>Hola</p>")
        // Here the send fails, and the screen stays open with send enabled again, ready for
        // another try.
        idleUntil("the refusal") { snackbar(compose) == app.getString(R.string.send_error) }
        assertFalse(compose.isFinishing)
        assertTrue(compose.findViewById<View>(R.id.sendButton).isEnabled)
    }

    @Test
    fun theFromSpinnerListsTheAliasesAndTheChosenOneIsTheSender() {
        val compose = compose()
        val from = compose.findViewById<Spinner>(R.id.fromSpinner)
        // The aliases arrive asynchronously, so the adapter may be null until then; the account
        // itself plus one alias make two entries.
        idleUntil("the aliases") { from.adapter?.count == 2 }
        assertEquals(listOf(ANA, "ventas@dortera.example"), (0 until 2).map { from.adapter.getItem(it) })

        from.setSelection(1)
        compose.field(R.id.toInput).text = LUIS
        compose.field(R.id.subjectInput).text = "Presupuesto"
        send(compose, "<p>Adjunto presupuesto</p>")
        idleUntil("the mail to go") { compose.isFinishing }

        assertEquals("ventas@dortera.example", read(LUIS, LUIS_PASSWORD, "Presupuesto").from_email)
    }

    @Test
    fun pickedFilesAreListedRemovableAndSent() {
        PickedFiles.register()
        val compose = compose()
        compose.findViewById<View>(R.id.attachButton).performClick()
        // The attach button starts a chooser for a result, which the test answers below.
        val picker = shadowOf(compose).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CHOOSER, picker.action)
        // Two URIs in one ClipData stand for a multiple selection.
        val picked = ClipData.newRawUri("", PickedFiles.uri("nota.txt")).apply { addItem(ClipData.Item(PickedFiles.uri("picked.png"))) }
        shadowOf(compose).receiveResult(picker, Activity.RESULT_OK, Intent().apply { clipData = picked })

        val list = compose.findViewById<ViewGroup>(R.id.attachmentListContainer)
        idleUntil("both files") { list.childCount == 2 }
        // Each file is read on its own, so they may arrive in either order.
        assertEquals(listOf("✕", "✕", "\uD83D\uDCCE nota.txt", "\uD83D\uDCCE picked.png"), texts(list).sorted())
        // Each row holds the file label at child 0 and the ✕ remove control at child 1.
        val note = (0 until 2).map { list.getChildAt(it) as ViewGroup }.first { texts(it)[0].endsWith("nota.txt") }
        note.getChildAt(1).performClick()
        assertEquals(listOf("\uD83D\uDCCE picked.png", "✕"), texts(list))

        compose.field(R.id.toInput).text = LUIS
        compose.field(R.id.subjectInput).text = "Foto"
        send(compose, "<p>Mira</p>")
        idleUntil("the mail to go") { compose.isFinishing }

        // single() also fails the test if the removed file was sent too.
        val attachment = read(LUIS, LUIS_PASSWORD, "Foto").attachments.single()
        assertEquals("picked.png", attachment.filename)
        assertEquals("image/png", attachment.contentType)
        // Flag 0 is Base64.DEFAULT; the decoded bytes must match the picked file exactly.
        assertTrue(android.util.Base64.decode(attachment.content, 0).contentEquals(PickedFiles.bytes("picked.png")))
    }
}
