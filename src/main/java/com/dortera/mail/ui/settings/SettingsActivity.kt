/*
 * Runs the settings screen of the active account, with sections for profile name and photo,
 * password change and the account's aliases. onCreate resolves the account or hands off to login,
 * wires every button, then starts the profile and alias loads side by side. Each network action
 * launches in lifecycleScope, does its request inside withContext(Dispatchers.IO), and then
 * updates views back on the main thread, reporting the outcome in a Snackbar. The account read in
 * onCreate is shared by all calls. Changes the server accepts are copied into AccountManager so
 * the stored account matches. Alias creation and deletion both go through aliasCall, which reloads
 * the list on success.
 */
package com.dortera.mail.ui.settings

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.google.android.material.snackbar.Snackbar
import com.dortera.mail.R
import com.dortera.mail.api.ApiClient
import com.dortera.mail.data.AccountManager
import com.dortera.mail.databinding.ActivitySettingsBinding
import com.dortera.mail.model.Alias
import com.dortera.mail.model.AliasCreateRequest
import com.dortera.mail.model.AliasDeleteRequest
import com.dortera.mail.model.ChangePasswordRequest
import com.dortera.mail.model.GenericResponse
import com.dortera.mail.ui.account.AccountCenterActivity
import com.dortera.mail.ui.login.LoginActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response

class SettingsActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySettingsBinding
    /**
     * Set in onCreate before any listener or load is attached; when no account exists onCreate
     * returns first, so nothing reads it unset.
     */
    private lateinit var account: AccountManager.Account

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbar.setNavigationOnClickListener { finish() }

        // Settings belong to the active account; without one the screen hands off to login.
        account = AccountManager.getActiveAccount(this) ?: run {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            // Leaving onCreate here keeps every later line, which needs account, from running.
            return
        }
        binding.accountEmailText.text = account.email
        binding.displayNameInput.setText(account.displayName)
        // New aliases live on the account's own domain.
        binding.aliasDomainSuffix.text = "@${account.email.substringAfter('@')}"

        binding.avatarImage.setOnClickListener { openImagePicker() }
        binding.saveProfileButton.setOnClickListener { saveDisplayName() }
        binding.changePasswordButton.setOnClickListener { changePassword() }
        binding.createAliasButton.setOnClickListener { createAlias() }
        binding.accountCenterButton.setOnClickListener {
            startActivity(Intent(this, AccountCenterActivity::class.java))
        }
        // The same full logout as the inbox drawer's.
        binding.logoutButton.setOnClickListener {
            // clearAll drops every stored account, not only this one, before the task's activities
            // are closed and login starts.
            AccountManager.clearAll(this)
            finishAffinity()
            startActivity(Intent(this, LoginActivity::class.java))
        }

        // Both loads run in their own coroutines at the same time; neither waits for the other,
        // and a failure in one leaves the other alone.
        loadProfile()
        loadAliases()
    }

    // ── Profile ───────────────────────────────────────────────────

    private fun loadProfile() {
        binding.profileProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // A failed or unreadable load is swallowed, and the fields keep the values from
                // the stored account.
                val response = withContext(Dispatchers.IO) {
                    ApiClient.api.getProfile("Bearer YOUR_API_TOKEN", account.email)
                }
                val profile = response.body()?.data
                if (response.isSuccessful && profile != null) {
                    // An empty name from the server does not wipe the locally stored one already
                    // in the field.
                    if (profile.display_name.isNotEmpty()) binding.displayNameInput.setText(profile.display_name)
                    showAvatar(profile.avatar_url)
                }
            } catch (_: Exception) {}
            // Reached after success, HTTP failure or a thrown error alike, since the catch
            // swallows everything.
            binding.profileProgress.visibility = View.GONE
        }
    }

    private fun showAvatar(url: String) {
        // An empty URL means there is no photo, so the image view is left as it is.
        if (url.isEmpty()) return
        // Glide ties the request to this activity's lifecycle, crops the image to a circle and
        // shows the placeholder while it loads.
        Glide.with(this)
            .load(url)
            .circleCrop()
            .placeholder(R.drawable.ic_account_circle)
            .into(binding.avatarImage)
    }

    private fun saveDisplayName() {
        // Trimmed, so a name of only spaces counts as empty and is never sent.
        val name = binding.displayNameInput.text.toString().trim()
        if (name.isEmpty()) {
            snack(getString(R.string.error_empty))
            return
        }
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    // A null avatar leaves that form field out, so only the name changes on the
                    // server.
                    ApiClient.api.updateProfile("Bearer YOUR_API_TOKEN", account.email, name, null)
                }
                // Both the HTTP status and the body's success flag must hold before the stored
                // account takes the new name.
                if (response.isSuccessful && response.body()?.success == true) {
                    AccountManager.updateDisplayName(this@SettingsActivity, account.email, name)
                    snack(getString(R.string.profile_saved))
                } else {
                    snack(response.body()?.message ?: getString(R.string.error_generic))
                }
            } catch (_: Exception) {
                // Network and parsing errors both end here and are shown as a connection problem.
                snack(getString(R.string.error_connection))
            }
        }
    }

    private fun openImagePicker() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
        }
        // The chosen image comes back to onActivityResult tagged with AVATAR_PICKER_REQUEST.
        startActivityForResult(Intent.createChooser(intent, getString(R.string.click_to_change_photo)), AVATAR_PICKER_REQUEST)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // Results of other requests, a cancelled picker or a result with no URI are ignored.
        if (requestCode != AVATAR_PICKER_REQUEST || resultCode != RESULT_OK || uri == null) return
        binding.profileProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    // The file is read on the IO thread with the upload; NO_WRAP keeps the Base64
                    // text free of line breaks inside the form field.
                    val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: ByteArray(0)
                    ApiClient.api.updateProfile("Bearer YOUR_API_TOKEN", account.email, null,
                        Base64.encodeToString(bytes, Base64.NO_WRAP))
                }
                val url = response.body()?.data?.avatar_url
                // Success also needs the new photo URL back, since that URL is what gets stored
                // and shown.
                if (response.isSuccessful && response.body()?.success == true && !url.isNullOrEmpty()) {
                    AccountManager.updateAvatar(this@SettingsActivity, account.email, url)
                    showAvatar(url)
                    snack(getString(R.string.profile_saved))
                } else {
                    snack(response.body()?.message ?: getString(R.string.error_generic))
                }
            } catch (_: Exception) {
                snack(getString(R.string.error_connection))
            }
            // The spinner is hidden in every outcome.
            binding.profileProgress.visibility = View.GONE
        }
    }

    // ── Password ──────────────────────────────────────────────────

    private fun changePassword() {
        // Passwords are taken as typed, not trimmed, as on the login screen.
        val oldPassword = binding.oldPasswordInput.text.toString()
        val newPassword = binding.newPasswordInput.text.toString()
        val confirm = binding.confirmPasswordInput.text.toString()
        // All three fields are required before the two new entries are compared.
        if (oldPassword.isEmpty() || newPassword.isEmpty() || confirm.isEmpty()) {
            snack(getString(R.string.error_empty))
            return
        }
        if (newPassword != confirm) {
            snack(getString(R.string.password_mismatch))
            return
        }
        // Disabled until the coroutine ends, so one tap sends only one change request.
        binding.changePasswordButton.isEnabled = false
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.api.changePassword("Bearer YOUR_API_TOKEN",
                        ChangePasswordRequest(account.email, oldPassword, newPassword))
                }
                if (response.isSuccessful && response.body()?.success == true) {
                    // The stored account takes the new password, so the mail calls keep working.
                    // The stored copy is read again: name and photo may have changed since onCreate.
                    val current = AccountManager.getActiveAccount(this@SettingsActivity) ?: account
                    // addAccount replaces an already stored entry with the same email, ignoring
                    // case, as AccountManagerTest shows, so this rewrites the account in place
                    // with only the password changed.
                    AccountManager.addAccount(this@SettingsActivity, AccountManager.Account.create(
                        current.email, newPassword, current.type, current.imapHost, current.imapPort,
                        current.smtpHost, current.smtpPort, current.authType, current.displayName,
                        current.avatarUrl
                    ))
                    // The inputs are cleared only on success, so after a refusal the user can
                    // correct them and try again.
                    binding.oldPasswordInput.setText("")
                    binding.newPasswordInput.setText("")
                    binding.confirmPasswordInput.setText("")
                    snack(getString(R.string.password_changed))
                } else {
                    snack(response.body()?.message ?: getString(R.string.password_error))
                }
            } catch (_: Exception) {
                snack(getString(R.string.error_connection))
            }
            // Re-enabled after success, refusal or error alike.
            binding.changePasswordButton.isEnabled = true
        }
    }

    // ── Aliases ───────────────────────────────────────────────────

    private fun loadAliases() {
        // Failures are silent, and the rows already on screen stay as they are.
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.api.listAliases("Bearer YOUR_API_TOKEN", ApiClient.aliasesUrl(account.email))
                }
                val body = response.body()
                // A missing data list renders as empty, which shows the no-aliases text and a
                // count of 0.
                if (response.isSuccessful && body?.success == true) renderAliases(body.data ?: emptyList())
            } catch (_: Exception) {}
        }
    }

    private fun renderAliases(aliases: List<Alias>) {
        // Clearing first lets a reload after a create or delete replace the rows instead of adding
        // to them.
        binding.aliasListContainer.removeAllViews()
        binding.aliasCountText.text = getString(R.string.aliases_used, aliases.size)
        binding.noAliasesText.visibility = if (aliases.isEmpty()) View.VISIBLE else View.GONE
        for (alias in aliases) {
            val row = LinearLayout(this).apply {
                orientation = LinearLayout.HORIZONTAL
                gravity = Gravity.CENTER_VERTICAL
                setPadding(0, 8, 0, 8)
            }
            val name = TextView(this).apply {
                text = alias.source
                setTextColor(getColor(R.color.text_main))
                textSize = 15f
                // Width 0 with weight 1 makes the name take all the space left, pushing the delete
                // label to the row's end.
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
            }
            val delete = TextView(this).apply {
                text = getString(R.string.delete)
                setTextColor(getColor(R.color.error))
                setPadding(16, 8, 16, 8)
                // Each listener captures its own alias, so the dialog names the row that was
                // tapped.
                setOnClickListener { confirmDeleteAlias(alias) }
            }
            row.addView(name)
            row.addView(delete)
            binding.aliasListContainer.addView(row)
        }
    }

    private fun createAlias() {
        val local = binding.aliasInput.text.toString().trim()
        if (local.isEmpty()) {
            snack(getString(R.string.error_empty))
            return
        }
        val source = local + binding.aliasDomainSuffix.text
        aliasCall {
            // The request carries the full alias and the account it delivers to.
            ApiClient.api.createAlias("Bearer YOUR_API_TOKEN", ApiClient.aliasesUrl(account.email),
                AliasCreateRequest(source, account.email))
        }
    }

    private fun confirmDeleteAlias(alias: Alias) {
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.delete_alias))
            .setMessage(alias.source)
            .setPositiveButton(getString(R.string.delete)) { _, _ ->
                aliasCall {
                    // The delete body names only the alias address; the account is in the URL.
                    ApiClient.api.deleteAlias("Bearer YOUR_API_TOKEN", ApiClient.aliasesUrl(account.email),
                        AliasDeleteRequest(alias.source))
                }
            }
            .setNegativeButton("Cancelar", null)
            .show()
    }

    /** Runs a create or delete; on success the list is loaded again, else the server's word shows. */
    private fun aliasCall(call: suspend () -> Response<GenericResponse>) {
        // Shared by create and delete: the same success check, reload and error reporting apply to
        // both.
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) { call() }
                val body = response.body()
                if (response.isSuccessful && body?.success == true) {
                    // The input is cleared after a delete as well, since both paths share this
                    // branch.
                    binding.aliasInput.setText("")
                    // The list is fetched again from the server rather than patched locally, so it
                    // shows the server's view.
                    loadAliases()
                } else {
                    // The server's message is tried first, then its error field, then the generic
                    // text.
                    snack(body?.message ?: body?.error ?: getString(R.string.error_generic))
                }
            } catch (_: Exception) {
                snack(getString(R.string.error_connection))
            }
        }
    }

    private fun snack(message: String) {
        Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG).show()
    }

    companion object {
        /**
         * Request code matched in onActivityResult to recognise the photo picker's result.
         */
        private const val AVATAR_PICKER_REQUEST = 1002
    }
}
