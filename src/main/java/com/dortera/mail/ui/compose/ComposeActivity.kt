/*
 * Runs a mail compose screen: the body is edited as HTML inside a WebView, recipients are kept as
 * chips in three lists, and picked files are read into memory as Base64. Formatting buttons and
 * the body read-back both go through evaluateJavascript on the same WebView, so the editor page
 * must have loaded before they do anything. onCreate wires the editor, chip inputs and alias
 * loading, then fills in reply extras. On send, leftover typed text becomes chips, the lists are
 * joined with commas, the editor HTML is read asynchronously, and only then is the request posted
 * on the IO dispatcher.
 */
package com.dortera.mail.ui.compose

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.google.android.material.snackbar.Snackbar
import com.dortera.mail.R
import com.dortera.mail.api.ApiClient
import com.dortera.mail.data.AccountManager
import com.dortera.mail.databinding.ActivityComposeBinding
import com.dortera.mail.model.Alias
import com.dortera.mail.model.AttachmentDto
import com.dortera.mail.model.SendRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONTokener

class ComposeActivity : AppCompatActivity() {

    /**
     * One picked file, with its whole content held as a single-line Base64 string until the
     * message is sent.
     */
    data class AttachmentItem(
        val filename: String,
        val contentBase64: String,
        val contentType: String
    )

    private lateinit var binding: ActivityComposeBinding
    private lateinit var editorWebView: WebView
    private var aliases: List<Alias> = emptyList()
    /**
     * Parallel to fromValues: the spinner shows fromOptions[i] and sending uses fromValues[i], so
     * both lists must grow together.
     */
    private val fromOptions = mutableListOf<String>()
    /**
     * The initial single entry is dropped when loadAliases clears the list, so it only remains if
     * there is no stored email.
     */
    private val fromValues = mutableListOf("")

    // Recipient chips
    private val toRecipients = mutableListOf<String>()
    /**
     * Like toRecipients, these hold each address once, compared without case, in the order they
     * were added.
     */
    private val ccRecipients = mutableListOf<String>()
    private val bccRecipients = mutableListOf<String>()

    // Attachments
    private val attachments = mutableListOf<AttachmentItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityComposeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }

        setupWebViewEditor()
        setupRecipientChips()
        loadAliases()

        binding.sendButton.setOnClickListener { sendEmail() }
        binding.attachButton.setOnClickListener { openFilePicker() }

        // If replying, pre-fill fields
        intent.getStringExtra("reply_to")?.let { binding.toInput.setText(it) }
        intent.getStringExtra("reply_subject")?.let { binding.subjectInput.setText(it) }
        // Order matters: backslashes are doubled first so the ones added for quotes and newlines
        // are not doubled again. For example, It's plus a newline becomes It\'s\n, which the JS
        // literal turns back into the original text; carriage returns are dropped.
        intent.getStringExtra("reply_body")?.let { originalBody ->
            val escaped = originalBody
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "")
            // The body can only be set once the editor page exists, so the assignment waits for
            // onPageFinished of the load started in setupWebViewEditor.
            editorWebView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    editorWebView.evaluateJavascript(
                        "document.getElementById('editor').innerHTML = '$escaped';", null
                    )
                }
            }
        }
    }

    // ── WebView Rich Text Editor ──────────────────────────────────

    private fun setupWebViewEditor() {
        editorWebView = binding.editorWebView
        editorWebView.settings.javaScriptEnabled = true
        // JavaScript must stay enabled because every formatting action and the body read-back are
        // scripts run through evaluateJavascript.
        editorWebView.settings.allowFileAccess = false

        // The page allows no script of its own, so none in a quoted mail runs; the calls below come
        // through evaluateJavascript, which the policy does not bind.
        val editorHtml = """
            <html>
            <head>
            <meta name="viewport" content="width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=no" />
            <meta http-equiv="Content-Security-Policy" content="script-src 'none'" />
            <style>
                body {
                    font-family: 'Inter', 'Roboto', sans-serif;
                    font-size: 15px;
                    color: #111827;
                    margin: 12px;
                    line-height: 1.5;
                    outline: none;
                    min-height: 200px;
                }
                a { color: #2563EB; }
                ul, ol { margin-left: 20px; }
                #editor:empty:before { content: 'Escribe tu mensaje aqui...'; color: #6B7280; }
            </style>
            </head>
            <body contenteditable="true" id="editor"></body>
            </html>
        """.trimIndent()
        // A null base URL loads the page with no origin; the editor's body element with id editor
        // is the one that later scripts read and write.
        editorWebView.loadDataWithBaseURL(null, editorHtml, "text/html", "UTF-8", null)

        binding.btnBold.setOnClickListener { execEdit("bold") }
        binding.btnItalic.setOnClickListener { execEdit("italic") }
        binding.btnUnderline.setOnClickListener { execEdit("underline") }
        binding.btnListBulleted.setOnClickListener { execEdit("insertUnorderedList") }
        binding.btnListNumbered.setOnClickListener { execEdit("insertOrderedList") }
        binding.btnAlignLeft.setOnClickListener { execEdit("justifyLeft") }
        binding.btnAlignCenter.setOnClickListener { execEdit("justifyCenter") }
        binding.btnLink.setOnClickListener { insertLink() }
        binding.btnImage.setOnClickListener { insertImage() }
        binding.btnSize.setOnClickListener { insertFontSize() }
        binding.btnColor.setOnClickListener { insertColor() }
    }

    /**
     * Only the fixed command names from the toolbar reach here, so they go into the script without
     * escaping; requestFocus returns focus to the editor after the button press.
     */
    private fun execEdit(command: String) {
        editorWebView.evaluateJavascript("document.execCommand('$command', false, null);", null)
        editorWebView.requestFocus()
    }

    private fun insertLink() {
        // Blank or whitespace-only input is ignored; anything else becomes the link target of the
        // current selection.
        val input = EditText(this).apply { hint = "https://" ; inputType = InputType.TYPE_TEXT_VARIATION_URI }
        AlertDialog.Builder(this)
            .setTitle("Insertar enlace")
            .setView(input)
            .setPositiveButton("OK") { _, _ ->
                val url = input.text.toString().trim()
                // Backslashes are escaped before quotes, as for the reply body, so a single quote
                // in the URL cannot end the JS string early.
                if (url.isNotEmpty()) {
                    // Escape for the single-quoted JS string literal
                    val escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'")
                    editorWebView.evaluateJavascript("document.execCommand('createLink', false, '$escapedUrl');", null)
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun insertImage() {
        // Same flow as insertLink, but it inserts an image with the given URL at the caret.
        val input = EditText(this).apply { hint = "URL de imagen" ; inputType = InputType.TYPE_TEXT_VARIATION_URI }
        AlertDialog.Builder(this)
            .setTitle("Insertar imagen")
            .setView(input)
            .setPositiveButton("OK") { _, _ ->
                val url = input.text.toString().trim()
                if (url.isNotEmpty()) {
                    // Escape for the single-quoted JS string literal
                    val escapedUrl = url.replace("\\", "\\\\").replace("'", "\\'")
                    editorWebView.evaluateJavascript("document.execCommand('insertImage', false, '$escapedUrl');", null)
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun insertColor() {
        // The list shows the hex codes themselves, and the tapped index selects the color passed
        // to foreColor.
        val colors = arrayOf("#111827", "#2563EB", "#DC2626", "#16A34A", "#F59E0B", "#7C3AED", "#EC4899")
        AlertDialog.Builder(this)
            .setTitle("Color de texto")
            .setItems(colors) { _, which ->
                editorWebView.evaluateJavascript("document.execCommand('foreColor', false, '${colors[which]}');", null)
            }
            .show()
    }

    private fun insertFontSize() {
        // execCommand fontSize takes the legacy 1 to 7 scale; each label carries its number, and
        // tapping index 2 sends 5.
        val sizes = arrayOf("Pequeno (2)" to 2, "Normal (3)" to 3, "Grande (5)" to 5, "Muy grande (6)" to 6, "Enorme (7)" to 7)
        AlertDialog.Builder(this)
            .setTitle("Tamano de texto")
            .setItems(sizes.map { it.first }.toTypedArray()) { _, which ->
                editorWebView.evaluateJavascript("document.execCommand('fontSize', false, '${sizes[which].second}');", null)
            }
            .show()
    }

    /**
     * Returns through the callback because evaluateJavascript answers asynchronously; a missing
     * element or a null result gives an empty string.
     */
    private fun getEditorHtml(callback: (String) -> Unit) {
        editorWebView.evaluateJavascript(
            "(function(){return document.getElementById('editor').innerHTML;})();"
        ) { result ->
            val html = if (result != null && result != "null") {
                // The result is the string as JSON, with every escape that JSON allows.
                JSONTokener(result).nextValue().toString()
            } else {
                ""
            }
            // The callback runs on the main thread, which lets sendEmail start its coroutine from
            // here.
            callback(html)
        }
    }

    // ── Recipient Chips (To, CC, BCC) ─────────────────────────────

    private fun setupRecipientChips() {
        // To field: add chip on comma or semicolon
        binding.toInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                if (text.endsWith(",") || text.endsWith(";")) {
                    val raw = text.dropLast(1)
                    addRecipientFromInput(raw, toRecipients, binding.toChips)
                    binding.toInput.setText("")
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // CC/BCC toggle
        binding.ccBccToggle.setOnClickListener {
            // Both rows always switch together, and the toggle is turned 180 degrees while they
            // show.
            if (binding.ccRow.visibility == View.GONE) {
                binding.ccRow.visibility = View.VISIBLE
                binding.bccRow.visibility = View.VISIBLE
                binding.ccBccToggle.rotation = 180f
            } else {
                binding.ccRow.visibility = View.GONE
                binding.bccRow.visibility = View.GONE
                binding.ccBccToggle.rotation = 0f
            }
        }

        // CC input chips
        binding.ccInput.addTextChangedListener(object : TextWatcher {
            // Same rule as the To field, applied to the CC list and chip group.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                if (text.endsWith(",") || text.endsWith(";")) {
                    val raw = text.dropLast(1)
                    addRecipientFromInput(raw, ccRecipients, binding.ccChips)
                    binding.ccInput.setText("")
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // BCC input chips
        binding.bccInput.addTextChangedListener(object : TextWatcher {
            // Same rule again for BCC.
            override fun afterTextChanged(s: Editable?) {
                val text = s?.toString() ?: ""
                if (text.endsWith(",") || text.endsWith(";")) {
                    val raw = text.dropLast(1)
                    addRecipientFromInput(raw, bccRecipients, binding.bccChips)
                    binding.bccInput.setText("")
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    private fun addRecipientFromInput(raw: String, list: MutableList<String>, chipGroup: ChipGroup) {
        // Support pasting multiple addresses separated by commas or semicolons
        val parts = raw.split(",", ";")
            .map { it.trim() }
            .filter { it.isNotEmpty() }
        for (part in parts) {
            // Keeps each list free of case-insensitive duplicates, which is why removing a chip by
            // exact string removes just that one entry.
            if (list.any { it.equals(part, ignoreCase = true) }) continue
            list.add(part)
            addChip(part, list, chipGroup)
        }
    }

    /**
     * The chip and its list entry are tied together: closing the chip removes the same string from
     * the list passed in.
     */
    private fun addChip(email: String, list: MutableList<String>, chipGroup: ChipGroup) {
        val chip = Chip(this)
        chip.text = email
        chip.isCloseIconVisible = true
        chip.isClickable = true
        chip.setOnCloseIconClickListener {
            list.remove(email)
            chipGroup.removeView(chip)
        }
        chipGroup.addView(chip)
    }

    // ── Attachments ───────────────────────────────────────────────

    private fun openFilePicker() {
        // ACTION_GET_CONTENT with CATEGORY_OPENABLE asks only for items that can be opened as a
        // stream, and EXTRA_ALLOW_MULTIPLE lets the picker return several at once.
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "*/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        startActivityForResult(Intent.createChooser(intent, "Seleccionar archivos"), FILE_PICKER_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker or any other request code leaves the attachments unchanged.
        if (requestCode == FILE_PICKER_REQUEST && resultCode == RESULT_OK) {
            val clipData = data?.clipData
            // Multiple selections arrive in clipData; a single pick may come only as data, so both
            // paths are checked.
            if (clipData != null) {
                for (i in 0 until clipData.itemCount) {
                    processAttachment(clipData.getItemAt(i).uri)
                }
            } else {
                data?.data?.let { processAttachment(it) }
            }
        }
    }

    /**
     * Name and type are resolved on the main thread and the bytes are read on IO. Picks made
     * together run in parallel, so the list order follows which read finishes first.
     */
    private fun processAttachment(uri: Uri) {
        val filename = getFileName(uri) ?: "archivo"
        val mimeType = contentResolver.getType(uri) ?: "application/octet-stream"
        lifecycleScope.launch {
            try {
                val base64 = withContext(Dispatchers.IO) {
                    // The whole file is read into memory and Base64 grows it by a third, so a 3 MB
                    // file becomes a 4 MB string; NO_WRAP keeps it on one line.
                    contentResolver.openInputStream(uri)?.use { inputStream ->
                        val bytes = inputStream.readBytes()
                        Base64.encodeToString(bytes, Base64.NO_WRAP)
                    } ?: ""
                }
                // A null stream still adds an entry with empty content; a read error adds nothing
                // and shows the snackbar instead.
                attachments.add(AttachmentItem(filename, base64, mimeType))
                renderAttachments()
            } catch (e: Exception) {
                Snackbar.make(binding.root, "Error al leer archivo", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * A null projection asks for all columns; a missing display-name column or an empty cursor
     * gives null, and the caller then uses its fallback name.
     */
    private fun getFileName(uri: Uri): String? {
        val cursor = contentResolver.query(uri, null, null, null, null)
        cursor?.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (nameIndex >= 0 && it.moveToFirst()) {
                return it.getString(nameIndex)
            }
        }
        return null
    }

    /**
     * Rebuilds every row from the list each time, so the index captured by each remove button
     * matches the list until the next rebuild.
     */
    private fun renderAttachments() {
        binding.attachmentListContainer.removeAllViews()
        if (attachments.isEmpty()) {
            binding.attachmentListContainer.visibility = View.GONE
            return
        }
        binding.attachmentListContainer.visibility = View.VISIBLE
        for ((index, att) in attachments.withIndex()) {
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(8, 8, 8, 8)
            }
            val nameView = TextView(this).apply {
                text = "\uD83D\uDCCE " + att.filename
                setTextColor(getColor(R.color.text_main))
                textSize = 14f
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            }
            val removeBtn = TextView(this).apply {
                text = "\u2715"
                setTextColor(getColor(R.color.error))
                textSize = 16f
                setPadding(16, 0, 16, 0)
                setOnClickListener {
                    // Removal rebuilds at once, so no stale index survives into another row's
                    // listener.
                    attachments.removeAt(index)
                    renderAttachments()
                }
            }
            row.addView(nameView)
            row.addView(removeBtn)
            binding.attachmentListContainer.addView(row)
        }
    }

    // ── Aliases ───────────────────────────────────────────────────

    private fun loadAliases() {
        // Without a stored email the spinner gets no adapter and the sender falls back to the
        // account default when sending.
        val email = AccountManager.getEmail(this) ?: return
        fromOptions.clear()
        fromValues.clear()
        fromOptions.add(email)
        // Position 0 is the account address and maps to an empty from value; aliases follow from
        // position 1 on, using their source address both as label and value.
        fromValues.add("")
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.api.listAliases("Bearer YOUR_API_TOKEN", ApiClient.aliasesUrl(email))
                }
                if (response.isSuccessful && response.body()?.success == true) {
                    aliases = response.body()?.data ?: emptyList()
                    for (alias in aliases) {
                        fromOptions.add(alias.source)
                        fromValues.add(alias.source)
                    }
                }
            } catch (e: Exception) {}
            val adapter = ArrayAdapter(this@ComposeActivity, android.R.layout.simple_spinner_item, fromOptions)
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            binding.fromSpinner.adapter = adapter
        }
    }

    // ── Send Email ────────────────────────────────────────────────

    private fun sendEmail() {
        // Password and display name come from the active account, while the alias list came from
        // the stored email in loadAliases.
        val account = AccountManager.getActiveAccount(this) ?: return
        val email = account.email
        val password = account.password()

        // Add any remaining text in inputs as chips
        if (binding.toInput.text.toString().trim().isNotEmpty()) {
            addRecipientFromInput(binding.toInput.text.toString(), toRecipients, binding.toChips)
            binding.toInput.setText("")
        }
        if (binding.ccInput.text.toString().trim().isNotEmpty()) {
            addRecipientFromInput(binding.ccInput.text.toString(), ccRecipients, binding.ccChips)
            binding.ccInput.setText("")
        }
        if (binding.bccInput.text.toString().trim().isNotEmpty()) {
            addRecipientFromInput(binding.bccInput.text.toString(), bccRecipients, binding.bccChips)
            binding.bccInput.setText("")
        }

        // Any one of the three lists is enough; a message with only BCC passes.
        if (toRecipients.isEmpty() && ccRecipients.isEmpty() && bccRecipients.isEmpty()) {
            Snackbar.make(binding.root, "Especifica al menos un destinatario", Snackbar.LENGTH_SHORT).show()
            return
        }

        val subject = binding.subjectInput.text.toString().trim()
        // Lists are joined into comma-separated strings here, before the async body read, so edits
        // to the chips afterwards do not change this send.
        val to = toRecipients.joinToString(",")
        val cc = ccRecipients.joinToString(",")
        val bcc = bccRecipients.joinToString(",")
        // Position 0 and any index past fromValues both send an empty from value; position 2 sends
        // the source of the second alias.
        val from = if (binding.fromSpinner.selectedItemPosition > 0) {
            fromValues.getOrNull(binding.fromSpinner.selectedItemPosition) ?: ""
        } else ""
        val senderName = account.displayName
        val attachDtos = attachments.map { AttachmentDto(it.filename, it.contentBase64, it.contentType) }

        // Disabling the button keeps a second tap from sending twice while the body is read and
        // the request is in flight.
        binding.sendButton.isEnabled = false
        binding.progressBar.visibility = View.VISIBLE

        getEditorHtml { html ->
            lifecycleScope.launch {
                try {
                    val response = withContext(Dispatchers.IO) {
                        ApiClient.api.sendEmail(
                            "Bearer YOUR_API_TOKEN",
                            SendRequest(
                                email, password, senderName, from,
                                to, cc, bcc,
                                subject, html,
                                attachDtos
                            )
                        )
                    }
                    // The button and progress bar are reset on every path, success, failed
                    // response, or exception, before the outcome is shown.
                    binding.sendButton.isEnabled = true
                    binding.progressBar.visibility = View.GONE
                    if (response.isSuccessful && response.body()?.success == true) {
                        Snackbar.make(binding.root, getString(R.string.sent_success), Snackbar.LENGTH_LONG).show()
                        // The activity closes only when both the HTTP status and the body's
                        // success flag are true.
                        finish()
                    } else {
                        Snackbar.make(binding.root, getString(R.string.send_error), Snackbar.LENGTH_LONG).show()
                    }
                } catch (e: Exception) {
                    binding.sendButton.isEnabled = true
                    binding.progressBar.visibility = View.GONE
                    Snackbar.make(binding.root, getString(R.string.send_error), Snackbar.LENGTH_LONG).show()
                }
            }
        }
    }

    companion object {
        /**
         * Request code that onActivityResult matches to tell the picker result apart from others.
         */
        private const val FILE_PICKER_REQUEST = 1001
    }
}
