/*
 * Shows one email. It reads a message reference from the launching intent and fetches the message
 * on a background dispatcher. It then fills the header views, a WebView body and a list of
 * attachment rows. The fetched EmailDetail is kept in data; the reply and forward buttons read it
 * and do nothing until the fetch has stored it. Once the message is shown, a second request looks
 * up the sender to add a verified badge, display name and avatar. Tapping an attachment writes it
 * into the cache directory and opens a preview dialog. That dialog's download button copies the
 * cached file to public Downloads, or, if that fails, offers to open it through the FileProvider.
 */
package com.dortera.mail.ui.read

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dortera.mail.R
import com.dortera.mail.api.ApiClient
import com.dortera.mail.data.AccountManager
import com.dortera.mail.databinding.ActivityReadBinding
import com.dortera.mail.model.EmailDetail
import com.dortera.mail.model.EmailReadRequest
import com.dortera.mail.ui.compose.ComposeActivity
import com.google.android.material.snackbar.Snackbar

import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ReadActivity : AppCompatActivity() {

    private lateinit var binding: ActivityReadBinding
    /**
     * Stays null until loadEmail gets a successful response with data, so reply and forward are
     * no-ops before then.
     */
    private var data: EmailDetail? = null

    /**
     * Remains 0 when the decoded text has no leading number, and that 0 is still sent in the read
     * request.
     */
    private var uid: Int = 0
    private var folder: String = "INBOX"

    /**
     * Assigned only in setupWebView, which runs after a successful fetch, so reading it earlier
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var bodyWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is assigned inside also before root is read, so every later line of onCreate
        // can use it.
        setContentView(ActivityReadBinding.inflate(layoutInflater).also { binding = it }.root)

        binding.toolbar.setNavigationOnClickListener { finish() }

        val token = intent.getStringExtra("m")
        // Returning after finish keeps the listeners and the fetch from running without a message
        // reference.
        if (token == null) { finish(); return }

        // The "m" extra is Base64 of "uid|folder"
        try {
            val decoded = String(Base64.decode(token, Base64.NO_WRAP))
            // For example, "42|Sent" gives uid 42 and folder Sent, "42" alone keeps INBOX, and
            // "abc|X" gives uid 0. Only parts[1] is used, so text after a second bar is dropped.
            val parts = decoded.split("|")
            uid = parts[0].toIntOrNull() ?: 0
            folder = if (parts.size > 1) parts[1] else "INBOX"
        } catch (e: Exception) {
            // Malformed Base64 makes decode throw IllegalArgumentException, which lands here and
            // closes the screen.
            finish(); return
        }

        binding.replyButton.setOnClickListener {
            val email = data ?: return@setOnClickListener
            val intent = Intent(this, ComposeActivity::class.java)
            // The prefix check is case-sensitive, so a subject "re: hi" becomes "Re: re: hi".
            val subject = if (email.subject.startsWith("Re:")) email.subject else "Re: ${email.subject}"
            // The reply targets the bare address from from_email, not the display form in from.
            intent.putExtra("reply_to", email.from_email)
            intent.putExtra("reply_subject", subject)
            // The HTML body is quoted when present. Plain text, escaped, is used only when html is
            // the empty string.
            intent.putExtra("reply_body", "<br><br><blockquote>${email.html.ifEmpty { TextUtils.htmlEncode(email.text) }}</blockquote>")
            startActivity(intent)
        }

        binding.forwardButton.setOnClickListener {
            val email = data ?: return@setOnClickListener
            val intent = Intent(this, ComposeActivity::class.java)
            // Forward sets no recipient, only a subject and a quoted body.
            val subject = if (email.subject.startsWith("Fwd:")) email.subject else "Fwd: ${email.subject}"
            intent.putExtra("reply_subject", subject)
            intent.putExtra("reply_body", "<br><br>---------- Mensaje reenviado ----------<br>De: ${email.from}<br>Asunto: ${email.subject}<br><br>${email.html.ifEmpty { TextUtils.htmlEncode(email.text) }}")
            startActivity(intent)
        }

        // Runs on every onCreate, and data is not saved, so a recreated activity fetches the
        // message again.
        loadEmail()
    }

    private fun loadEmail() {
        // Without a stored email and password nothing is fetched, and the progress bar is never
        // shown.
        val email = AccountManager.getEmail(this) ?: return
        val password = AccountManager.getPassword(this) ?: return

        binding.progressBar.visibility = View.VISIBLE
        // Content stays hidden until the whole message is bound, when it is made visible near the
        // end of the success branch.
        binding.contentScroll.visibility = View.GONE

        lifecycleScope.launch {
            try {
                // lifecycleScope resumes on the main thread after the IO call, so the view updates
                // that follow run on the UI thread, and the coroutine is cancelled with the
                // activity.
                val response = withContext(Dispatchers.IO) {
                        ApiClient.api.readEmail(
                            "Bearer YOUR_API_TOKEN",EmailReadRequest(email, password, folder, uid)
                        )
                    }
                binding.progressBar.visibility = View.GONE

                // A failed HTTP status, or a body without data, only hides the progress bar, which
                // leaves the content hidden and shows no message.
                if (response.isSuccessful) {
                    val body = response.body()
                    val ed = body?.data ?: return@launch
                    data = ed

                    binding.toolbar.title = ed.subject.ifEmpty { getString(R.string.no_subject) }

                    binding.subjectText.text = ed.subject.ifEmpty { getString(R.string.no_subject) }
                    // ifBlank also falls back to from when the name is only spaces.
                    binding.fromText.text = ed.from_name.ifBlank { ed.from }
                    binding.toText.text = ed.to

                    if (ed.cc.isNotEmpty()) {
                        binding.ccLabel.visibility = View.VISIBLE
                        binding.ccText.visibility = View.VISIBLE
                        binding.ccText.text = ed.cc
                    } else {
                        binding.ccLabel.visibility = View.GONE
                        binding.ccText.visibility = View.GONE
                    }

                    // Only dates matching this exact pattern, with milliseconds and a Z, are
                    // reformatted, from UTC to the device's zone. Any other string is shown unchanged.
                    val formattedDate = try {
                        val input = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault())
                        input.timeZone = TimeZone.getTimeZone("UTC")
                        val output = SimpleDateFormat("d MMM yyyy, HH:mm", Locale.getDefault())
                        val date = input.parse(ed.date)
                        if (date != null) output.format(date) else ed.date
                    } catch (_: Exception) { ed.date }
                    binding.dateText.text = formattedDate

                    // Must run before loadDataWithBaseURL because it assigns bodyWebView.
                    setupWebView()
                    // Plain text is placed inside HTML, so it is escaped and newlines must become
                    // <br> to survive rendering.
                    val htmlContent = ed.html.ifEmpty { TextUtils.htmlEncode(ed.text).replace("\n", "<br>") }
                    // The styles keep images, tables and preformatted text within screen width,
                    // and the viewport line turns off user zoom.
                    val styledHtml = """
                        <html>
                        <head>
                        <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no" />
                        <style>
                            body { font-family: 'Inter','Roboto',sans-serif; font-size:15px; color:#111827; margin:0; line-height:1.5; word-wrap:break-word; }
                            img { max-width:100%; height:auto; }
                            a { color:#2563EB; }
                            table { max-width:100%; }
                            pre { white-space:pre-wrap; word-wrap:break-word; }
                            blockquote { border-left:3px solid #E5E7EB; margin:8px 0; padding-left:12px; color:#6B7280; }
                        </style>
                        </head>
                        <body>$htmlContent</body>
                        </html>
                        """.trimIndent()
                    // With a null base URL, relative links and image paths in the message have no
                    // site to resolve against.
                    bodyWebView.loadDataWithBaseURL(null, styledHtml, "text/html", "UTF-8", null)

                    if (ed.attachments.isNotEmpty()) {
                        binding.attachmentsSection.visibility = View.VISIBLE
                        // Clearing first keeps rows from an earlier bind from piling up.
                        binding.attachmentsContainer.removeAllViews()
                        for (att in ed.attachments) {
                            val row = LinearLayout(this@ReadActivity).apply {
                                orientation = LinearLayout.HORIZONTAL
                                gravity = Gravity.CENTER_VERTICAL
                                setPadding(16, 16, 16, 16)
                                setBackgroundResource(R.color.hover)
                                setOnClickListener {
                                    // A null content becomes the empty string, which makes the
                                    // preview show its failure snackbar.
                                    showAttachmentPreview(att.filename, att.content ?: "", att.contentType)
                                }
                            }
                            val icon = ImageView(this@ReadActivity).apply {
                                setImageResource(R.drawable.ic_attach)
                                setPadding(0, 0, 12, 0)
                            }
                            // Integer division rounds down: 1500 bytes shows "(1 KB)" and 900
                            // bytes shows "(0 KB)". A size of 0 or less shows no size at all.
                            val sizeStr = if (att.size > 0) " (${att.size / 1024} KB)" else ""
                            val nameText = TextView(this@ReadActivity).apply {
                                text = "${att.filename}$sizeStr"
                                setTextColor(getColor(R.color.text_main))
                                textSize = 15f
                                // Width 0 with weight 1 gives the name all the leftover space,
                                // pushing the arrow to the row's end.
                                layoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                            }
                            val arrow = TextView(this@ReadActivity).apply {
                                text = "›"
                                setTextColor(getColor(R.color.text_muted))
                                textSize = 18f
                            }
                            row.addView(icon)
                            row.addView(nameText)
                            row.addView(arrow)
                            binding.attachmentsContainer.addView(row)
                        }
                    } else {
                        binding.attachmentsSection.visibility = View.GONE
                    }

                    binding.contentScroll.visibility = View.VISIBLE

                    // The sender lookup starts only after a message has been shown.
                    loadSenderInfo(ed.from_email)
                }
            } catch (_: Exception) {
                binding.progressBar.visibility = View.GONE
                Snackbar.make(
                    binding.root, getString(R.string.error_connection), Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun setupWebView() {
        bodyWebView = binding.bodyWebView
        // Scripts inside the message HTML do not run.
        bodyWebView.settings.javaScriptEnabled = false
        bodyWebView.settings.loadWithOverviewMode = true
        bodyWebView.isVerticalScrollBarEnabled = false
        bodyWebView.isHorizontalScrollBarEnabled = false
    }

    private fun loadSenderInfo(email: String) {
        // An empty sender address skips the lookup request.
        if (email.isEmpty()) return
        lifecycleScope.launch {
            try {
                val url = ApiClient.profileListSendersUrl(email)
                val response = withContext(Dispatchers.IO) {
                    ApiClient.api.listSenders("Bearer YOUR_API_TOKEN", url)
                }
                if (response.isSuccessful) {
                    val body = response.body()
                    val map = body?.data
                    // Both the success flag and the map are required, and the map is read with
                    // exactly the from_email string as its key.
                    if (body?.success == true && map != null) {
                        val info = map[email]
                        if (info != null) {
                            // Only the value 1 adds the badge; any other value leaves the name
                            // plain.
                            if (info.is_verified == 1) {
                                Glide.with(this@ReadActivity)
                                    .load("https://mailhost.example/img/verified_badge.png")
                                    .into(object : CustomTarget<Drawable>() {
                                        override fun onResourceReady(
                                            resource: Drawable,
                                            transition: Transition<in Drawable>?
                                        ) {
                                            // setCompoundDrawables uses the drawable's own bounds,
                                            // so without this line the badge would have no size;
                                            // here it is 32 by 32 pixels.
                                            resource.setBounds(0, 0, 32, 32)
                                            binding.fromText.setCompoundDrawables(null, null, resource, null)
                                        }
                                        // Removes the badge when Glide clears or recycles this
                                        // target.
                                        override fun onLoadCleared(placeholder: Drawable?) {
                                            binding.fromText.setCompoundDrawables(null, null, null, null)
                                        }
                                    })
                            }
                            // A non-empty display name from the lookup replaces the name set from
                            // the message.
                            if (info.display_name.isNotEmpty()) binding.fromText.text = info.display_name
                            if (info.avatar_url.isNotEmpty()) {
                                binding.senderAvatar.visibility = View.VISIBLE
                                Glide.with(this@ReadActivity)
                                    .load(info.avatar_url)
                                    .circleCrop()
                                    .placeholder(R.drawable.ic_account_circle)
                                    .into(binding.senderAvatar)
                            }
                        }
                    }
                }
            } catch (_: Exception) {}
        }
    }

    private fun showAttachmentPreview(filename: String, contentBase64: String, contentType: String) {
        if (contentBase64.isEmpty()) {
            Snackbar.make(
                binding.root, "No se pudo cargar el adjunto", Snackbar.LENGTH_SHORT
            ).show()
            return
        }

        // Invalid Base64 returns without any dialog or message.
        val bytes = try { Base64.decode(contentBase64, Base64.NO_WRAP) } catch (_: Exception) { return }

        // Only the last path segment, so a crafted name cannot leave the cache directory
        val tempFile = File(cacheDir, File(filename).name)
        // An attachment with the same name overwrites the earlier cached copy.
        tempFile.writeBytes(bytes)

        val isImage = contentType.startsWith("image/")
        val isText = contentType.startsWith("text/") || filename.endsWith(".txt", true) || filename.endsWith(".csv", true)

        val dialogBuilder = AlertDialog.Builder(this)
        val layout = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(20, 20, 20, 20)
        }

        if (isImage) {
            val iv = ImageView(this).apply {
                adjustViewBounds = true
                layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
            layout.addView(iv)
            // The image is read back from the cached file, not from the decoded bytes.
            Glide.with(this).load(tempFile).into(iv)
        } else {
            val tv = TextView(this).apply {
                // The size comes from the file written to disk, rounded down to whole KB.
                text = "Archivo: $filename\nTamano: ${tempFile.length() / 1024} KB\nTipo: $contentType"
                textSize = 14f
                setTextColor(getColor(R.color.text_main))
                setPadding(0, 16, 0, 16)
            }
            layout.addView(tv)
        }

        dialogBuilder.setTitle(filename)
        dialogBuilder.setView(layout)
        // The lambda keeps a reference to the cached file, and the file stays in cache until
        // download copies it.
        dialogBuilder.setPositiveButton("Descargar") { _, _ ->
            saveToDownloads(tempFile, filename)
        }
        dialogBuilder.setNegativeButton("Cerrar", null)
        dialogBuilder.show()
    }

    private fun saveToDownloads(tempFile: File, filename: String) {
        try {
            val dir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS
            )
            // Only the last path segment is kept, as for the cache file, and an existing download
            // with that name is replaced.
            val dest = File(dir, File(filename).name)
            tempFile.copyTo(dest, overwrite = true)
            Snackbar.make(
                binding.root, "Guardado en Descargas/$filename", Snackbar.LENGTH_LONG
            ).show()
        } catch (e: Exception) {
            // Any failure in the copy, for example missing storage permission, falls through to
            // offering the cached file to another app instead.
            try {
                // A file:// URI can't leave the app on API 24+, so the cached file is shared
                // through the app's FileProvider.
                val uri = FileProvider.getUriForFile(this, "$packageName.fileprovider", tempFile)
                val intent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(uri, contentResolver.getType(uri) ?: "*/*")
                    // These flags start the chosen app in its own task and let it read the file.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
                }
                // If this also fails, the snackbar reports the message of the first exception,
                // from the copy, not this one.
                startActivity(Intent.createChooser(intent, "Abrir $filename"))
            } catch (_: Exception) {
                Snackbar.make(
                    binding.root, "Error al guardar: ${e.message}", Snackbar.LENGTH_LONG
                ).show()
            }
        }
    }
}
