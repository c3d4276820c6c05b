/*
 * Opens mails on ReadActivity the way a user does, from an inbox row signed in as ANA. Checks the
 * header, body, attachments, sender profile, and the reply and forward intents. open waits for the
 * content scroll view to show, which means the mail has loaded. A test that sets the default time
 * zone relies on the @After reset.
 */
package com.dortera.mail

import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.dortera.mail.model.AttachmentDto
import com.dortera.mail.ui.compose.ComposeActivity
import com.dortera.mail.ui.read.ReadActivity
import java.io.File
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class ReadTest : Driver() {
    /** Signs in as Ana and opens the read screen from the row with this subject. */
    private fun open(subject: String, rowCount: Int = 4): ReadActivity {
        val inbox = signIn(ANA, ANA_PASSWORD)
        // Promo rows have no subjectText, hence the nullable lookup.
        inboxRows(inbox, rowCount).first { it.findViewById<TextView?>(R.id.subjectText)?.text == subject }.performClick()
        return follow(inbox, ReadActivity::class.java).also { read ->
            idleUntil("the mail") { read.findViewById<View>(R.id.contentScroll).visibility == View.VISIBLE }
        }
    }

    private fun ReadActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun attachments(read: ReadActivity): List<View> {
        val container = read.findViewById<ViewGroup>(R.id.attachmentsContainer)
        return (0 until container.childCount).map { container.getChildAt(it) }
    }

    @After
    fun restoreTimeZone() = TimeZone.setDefault(null)

    @Test
    fun aMailOpenedFromItsRowShowsEveryPart() {
        // The mail was sent at 16:05 UTC; the device shows its own time.
        TimeZone.setDefault(TimeZone.getTimeZone("America/Bogota"))
        val read = open("Informe trimestral")

        assertEquals("Informe trimestral", read.text(R.id.subjectText))
        assertEquals(ANA, read.text(R.id.toText))
        assertEquals(LUIS, read.text(R.id.ccText))
        assertEquals(View.VISIBLE, read.findViewById<View>(R.id.ccLabel).visibility)
        // 16:05 UTC is 11:05 in that zone, five hours behind, so the shown time ends with the
        // local hour.
        assertTrue(read.text(R.id.dateText), read.text(R.id.dateText).endsWith("2026, 11:05"))
        // The body is taken from the last loadDataWithBaseURL call recorded on the WebView's
        // shadow.
        val body = shadowOf(read.findViewById<WebView>(R.id.bodyWebView)).lastLoadDataWithBaseURL.data
        assertTrue(body, body.contains("<p>Adjunto el <b>informe</b> del trimestre.</p>"))
        // The single attachment row shows its name with its size in KB, here 0 KB, followed by a
        // chevron.
        assertEquals(listOf("informe.txt (0 KB)", "›"), texts(attachments(read).single()))
        // The sender's profile: name, avatar and badge.
        idleUntil("the sender's name") { read.text(R.id.fromText) == "Marta Sanz" }
        assertEquals(View.VISIBLE, read.findViewById<ImageView>(R.id.senderAvatar).visibility)
        idleUntil("the badge") { read.findViewById<TextView>(R.id.fromText).compoundDrawables[2] != null }
    }

    @Test
    fun aPlainTextMailIsShownAndQuotedAsItsText() {
        val read = open("Reunión del lunes")
        val body = shadowOf(read.findViewById<WebView>(R.id.bodyWebView)).lastLoadDataWithBaseURL.data
        val text = "Hola Ana,<br>¿Nos vemos el lunes a las 10?<br>Luis Gómez &lt;luis@dortera.example&gt;"
        // The plain text is HTML-escaped, its line breaks become <br>, and it forms the whole body
        // element.
        assertTrue(body, body.contains("<body>$text</body>"))

        read.findViewById<View>(R.id.replyButton).performClick()
        val quoted = shadowOf(read).nextStartedActivity.getStringExtra("reply_body")!!
        // The reply quotes the same escaped text inside a blockquote.
        assertTrue(quoted, quoted.contains("Luis Gómez &lt;luis@dortera.example&gt;</blockquote>"))
    }

    @Test
    fun aRowOpensItsMailInTheFolderItWasTappedIn() {
        val inbox = signIn(ANA, ANA_PASSWORD)
        inboxRows(inbox, 4)
        drawer(inbox, R.id.nav_spam)
        inboxRows(inbox, 1)[0].performClick()
        val started = shadowOf(inbox).peekNextStartedActivity()
        // The m extra is Base64 text whose decoded form ends with |Spam, the folder the row was
        // tapped in.
        val token = String(Base64.decode(started.getStringExtra("m"), Base64.NO_WRAP))
        assertTrue(token, token.endsWith("|Spam"))

        val read = follow(inbox, ReadActivity::class.java)
        idleUntil("the spam mail") { read.text(R.id.subjectText) == "¡Has ganado un premio!" }
    }

    @Test
    fun anAttachmentPreviewsAndDownloadsAndOneWithoutContentSaysSo() {
        val png = File(javaClass.getResource("/com/dortera/mail/picked.png")!!.toURI()).readBytes()
        // One real PNG and one attachment with empty content, sent to ANA before opening, which
        // makes five inbox rows.
        mail(LUIS, LUIS_PASSWORD, ANA, "Fotos", attachments = listOf(
            AttachmentDto("foto.png", Base64.encodeToString(png, Base64.NO_WRAP), "image/png"),
            AttachmentDto("vacio.bin", "", "application/octet-stream")))
        val read = open("Fotos", 5)
        val (photo, empty) = attachments(read)

        photo.performClick()
        val preview = dialog()
        assertTrue(hasImage(preview.window!!.decorView))
        // The positive button saves the file under Downloads.
        preview.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val saved = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "foto.png")
        assertTrue(saved.readBytes().contentEquals(png))
        assertEquals("Guardado en Descargas/foto.png", snackbar(read))

        // Where Downloads can't be written, the cached copy is offered to another app.
        saved.parentFile!!.deleteRecursively()
        // Deleting the directory and writing a plain file at its path leaves no directory to save
        // into.
        saved.parentFile!!.writeText("")
        photo.performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // The started intent carries the view intent in EXTRA_INTENT, as a chooser does.
        val view = shadowOf(read).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("content", view.data!!.scheme)
        assertEquals("image/png", view.type)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Reading the content URI back through the resolver must return the PNG's exact bytes.
        assertTrue(read.contentResolver.openInputStream(view.data!!)!!.readBytes().contentEquals(png))

        // The attachment with empty content cannot be loaded, so tapping it shows a snackbar and
        // no dialog.
        empty.performClick()
        idle()
        assertEquals("No se pudo cargar el adjunto", snackbar(read))
    }

    @Test
    fun aTextAttachmentPreviewsItsNameSizeAndType() {
        val read = open("Informe trimestral")
        attachments(read).single().performClick()
        val preview = dialog()
        // The preview lists name, size and type as three lines of one text view.
        assertTrue(texts(preview.window!!.decorView).contains("Archivo: informe.txt\nTamano: 0 KB\nTipo: text/plain"))
    }

    @Test
    fun replyAndForwardOpenComposePrefilled() {
        val read = open("Informe trimestral")
        read.findViewById<View>(R.id.replyButton).performClick()
        val reply = shadowOf(read).nextStartedActivity
        assertEquals(ComposeActivity::class.java.name, reply.component?.className)
        assertEquals(MARTA, reply.getStringExtra("reply_to"))
        assertEquals("Re: Informe trimestral", reply.getStringExtra("reply_subject"))
        // The reply quotes the HTML body as it is inside a blockquote.
        assertTrue(reply.getStringExtra("reply_body")!!.contains("<blockquote><p>Adjunto el <b>informe</b>"))

        read.findViewById<View>(R.id.forwardButton).performClick()
        val forward = shadowOf(read).nextStartedActivity
        // A forward has no recipient.
        assertEquals(null, forward.getStringExtra("reply_to"))
        assertEquals("Fwd: Informe trimestral", forward.getStringExtra("reply_subject"))
        assertTrue(forward.getStringExtra("reply_body")!!.contains("Mensaje reenviado"))

        // Compose opens with them: the editor gets the quoted body once its page has loaded.
        val compose = Robolectric.buildActivity(ComposeActivity::class.java, reply).setup().get()
        assertEquals(MARTA, compose.findViewById<TextView>(R.id.toInput).text.toString())
        assertEquals("Re: Informe trimestral", compose.findViewById<TextView>(R.id.subjectInput).text.toString())
        val editor = compose.findViewById<WebView>(R.id.editorWebView)
        // No page really loads here, so onPageFinished is called by hand. Only then is the quoted
        // body pushed into the editor through JavaScript.
        shadowOf(editor).webViewClient.onPageFinished(editor, "about:blank")
        assertTrue(shadowOf(editor).lastEvaluatedJavascript.contains("<blockquote>"))
    }

    /**
     * True when the view or any view below it is an ImageView.
     */
    private fun hasImage(view: View): Boolean =
        view is ImageView || (view is ViewGroup && (0 until view.childCount).any { hasImage(view.getChildAt(it)) })
}
