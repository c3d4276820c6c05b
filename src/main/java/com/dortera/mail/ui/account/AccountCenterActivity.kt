/*
 * Lists the stored mail accounts and lets the user switch the active one, remove one, or add one.
 * An account is added either by logging in to the remote API or by entering IMAP/SMTP settings by
 * hand. Every path that changes the account set ends in renderAccounts, which rebuilds the list
 * from AccountManager, so the screen never keeps its own copy. Adding starts at
 * showAddAccountDialog, which opens either the login dialog (then doDorteRaLogin on a coroutine)
 * or the custom dialog, which saves directly. Tapping an account hands off to InboxActivity and
 * closes this screen.
 */
package com.dortera.mail.ui.account

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textfield.TextInputEditText
import com.dortera.mail.R
import com.dortera.mail.api.ApiClient
import com.dortera.mail.data.AccountManager
import com.dortera.mail.databinding.ActivityAccountCenterBinding
import com.dortera.mail.model.LoginRequest
import com.dortera.mail.ui.inbox.InboxActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AccountCenterActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before any other use; reading it earlier throws because it is lateinit.
     */
    private lateinit var binding: ActivityAccountCenterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountCenterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }

        binding.addAccountButton.setOnClickListener { showAddAccountDialog() }

        renderAccounts()
    }

    /**
     * Rebuilds the list whenever the screen returns to the front, so account changes made while
     * another screen was shown are picked up. On first start, onCreate and onResume both run it,
     * so the list is built twice.
     */
    override fun onResume() {
        super.onResume()
        renderAccounts()
    }

    /**
     * The active row is found by comparing email strings, so when there is no active account
     * (activeEmail is null) no row is marked.
     */
    private fun renderAccounts() {
        val accounts = AccountManager.getAllAccounts(this)
        val activeEmail = AccountManager.getActiveAccount(this)?.email

        // Needed because this runs repeatedly; without it, each call would append a second copy of
        // every row.
        binding.accountListContainer.removeAllViews()

        // With no accounts, the container stays cleared and only the empty text shows.
        if (accounts.isEmpty()) {
            binding.emptyText.visibility = View.VISIBLE
            return
        }

        binding.emptyText.visibility = View.GONE

        accounts.forEach { account ->
            val item = LayoutInflater.from(this).inflate(
                R.layout.item_account, binding.accountListContainer, false
            )

            // Falls back to the email when displayName is empty, as happens with a custom account
            // saved with a blank name field.
            item.findViewById<TextView>(R.id.accountItemName).text =
                account.displayName.ifEmpty { account.email }
            item.findViewById<TextView>(R.id.accountItemEmail).text = account.email
            // Any type other than "dortera" is labelled Custom.
            item.findViewById<TextView>(R.id.accountItemType).text =
                if (account.type == "dortera") "DorteRa" else "Custom"

            val activeLabel = item.findViewById<TextView>(R.id.accountItemActive)
            // Non-active rows are dimmed to 0.7 alpha.
            if (account.email == activeEmail) {
                activeLabel.visibility = View.VISIBLE
                item.alpha = 1f
            } else {
                activeLabel.visibility = View.GONE
                item.alpha = 0.7f
            }

            // CLEAR_TOP drops activities above an existing inbox in the task. finish() removes
            // this screen, so Back does not return here.
            item.setOnClickListener {
                AccountManager.setActiveAccount(this, account.email)
                val intent = Intent(this, InboxActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                startActivity(intent)
                finish()
            }

            // Returning true consumes the long press, so the tap listener does not also fire and
            // switch accounts.
            item.setOnLongClickListener {
                AlertDialog.Builder(this)
                    .setTitle("Eliminar cuenta")
                    .setMessage("¿Eliminar la cuenta ${account.email}?")
                    .setPositiveButton("Eliminar") { _, _ ->
                        AccountManager.removeAccount(this, account.email)
                        // Re-rendering after removal marks whichever account AccountManager now
                        // reports as active, if any.
                        renderAccounts()
                        Snackbar.make(binding.root, "Cuenta eliminada", Snackbar.LENGTH_SHORT).show()
                    }
                    .setNegativeButton("Cancelar", null)
                    .show()
                true
            }

            binding.accountListContainer.addView(item)
        }
    }

    private fun showAddAccountDialog() {
        // Order matters: index 0 opens the login dialog, and any other index opens the custom
        // dialog.
        val types = arrayOf("DorteRa", "Otro servicio (IMAP/SMTP)")
        AlertDialog.Builder(this)
            .setTitle("Agregar cuenta")
            .setItems(types) { _, which ->
                when (which) {
                    0 -> showDorteRaLoginDialog()
                    else -> showCustomDialog()
                }
            }
            .show()
    }

    private fun showDorteRaLoginDialog() {
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_add_dortera, null)
        val emailInput = view.findViewById<TextInputEditText>(R.id.dialogEmail)
        val passwordInput = view.findViewById<TextInputEditText>(R.id.dialogPassword)

        AlertDialog.Builder(this)
            .setTitle("DorteRa")
            .setView(view)
            .setPositiveButton("Agregar") { _, _ ->
                val email = emailInput.text.toString().trim()
                val password = passwordInput.text.toString()
                // This check runs after the positive button has already dismissed the dialog, so
                // on failure the user must reopen it. Email is trimmed but password is not, so a
                // password of only spaces passes.
                if (email.isEmpty() || password.isEmpty()) {
                    Snackbar.make(binding.root, "Completa todos los campos", Snackbar.LENGTH_SHORT).show()
                    return@setPositiveButton
                }
                doDorteRaLogin(email, password)
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    private fun doDorteRaLogin(email: String, password: String) {
        // The overlay is shown before the launch and hidden again on both the response path and
        // the exception path.
        binding.progressOverlay.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // The network call runs on the IO dispatcher, and the coroutine resumes on the
                // main thread to touch views. lifecycleScope cancels it if the activity is
                // destroyed.
                val response = withContext(Dispatchers.IO) {
                    ApiClient.api.login("Bearer YOUR_API_TOKEN",
                        LoginRequest(email, password))
                }
                binding.progressOverlay.visibility = View.GONE
                // Success needs both an HTTP success status and success == true in the body; a
                // null body counts as failure.
                if (response.isSuccessful && response.body()?.success == true) {
                    val account = AccountManager.Account.create(
                        email = email,
                        password = password,
                        type = "dortera",
                        displayName = email
                    )
                    AccountManager.addAccount(this@AccountCenterActivity, account)
                    renderAccounts()
                    Snackbar.make(binding.root, "Cuenta agregada", Snackbar.LENGTH_SHORT).show()
                } else {
                    // Uses the server message when present, otherwise a fixed text.
                    val msg = response.body()?.message ?: "credenciales incorrectas"
                    Snackbar.make(binding.root, "Error: $msg", Snackbar.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                // Any exception from the call, such as having no network, ends here and leaves the
                // account unsaved.
                binding.progressOverlay.visibility = View.GONE
                Snackbar.make(binding.root, "Error de conexión", Snackbar.LENGTH_SHORT).show()
            }
        }
    }

    private fun showCustomDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_add_custom, null)
        val nameInput = view.findViewById<TextInputEditText>(R.id.customName)
        val emailInput = view.findViewById<TextInputEditText>(R.id.customEmail)
        val passwordInput = view.findViewById<TextInputEditText>(R.id.customPassword)
        val imapHostInput = view.findViewById<TextInputEditText>(R.id.customImapHost)
        val imapPortInput = view.findViewById<TextInputEditText>(R.id.customImapPort)
        val smtpHostInput = view.findViewById<TextInputEditText>(R.id.customSmtpHost)
        val smtpPortInput = view.findViewById<TextInputEditText>(R.id.customSmtpPort)
        val authSpinner = view.findViewById<Spinner>(R.id.customAuthType)

        val authTypes = arrayOf("SSL", "TLS", "None")
        // The spinner labels themselves become the stored authType strings.
        authSpinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, authTypes)

        // Defaults comunes
        imapPortInput.setText("993")
        // Prefilled ports match the fallbacks used when saving.
        smtpPortInput.setText("465")

        AlertDialog.Builder(this)
            .setTitle("Otro servicio IMAP/SMTP")
            .setView(view)
            .setPositiveButton("Guardar") { _, _ ->
                val email = emailInput.text.toString().trim()
                val password = passwordInput.text.toString()
                val name = nameInput.text.toString().trim()
                val imapHost = imapHostInput.text.toString().trim()
                // A blank or non-numeric port falls back to the default, so "abc" becomes 993.
                val imapPort = imapPortInput.text.toString().toIntOrNull() ?: 993
                val smtpHost = smtpHostInput.text.toString().trim()
                val smtpPort = smtpPortInput.text.toString().toIntOrNull() ?: 465
                // selectedItem is the chosen label, so authType is stored as "SSL", "TLS" or
                // "None".
                val authType = authSpinner.selectedItem.toString()

                // Only email and password are required; blank hosts are saved as they are.
                if (email.isEmpty() || password.isEmpty()) {
                    Snackbar.make(binding.root, "Email y contraseña son obligatorios", Snackbar.LENGTH_SHORT).show()
                    return@setPositiveButton
                }

                val account = AccountManager.Account.create(
                    email = email,
                    password = password,
                    type = "custom",
                    imapHost = imapHost,
                    imapPort = imapPort,
                    smtpHost = smtpHost,
                    smtpPort = smtpPort,
                    authType = authType,
                    displayName = name
                )
                // Saved without any connection test, unlike the DorteRa path, which saves only
                // after a successful login.
                AccountManager.addAccount(this, account)
                renderAccounts()
                Snackbar.make(binding.root, "Cuenta custom guardada", Snackbar.LENGTH_SHORT).show()
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }
}
