/*
 * Runs the login screen: it skips straight to the inbox when a session with an active account
 * already exists, and otherwise sends the typed email and password to ApiClient's login call. A
 * successful reply is stored through AccountManager as the active account before the inbox opens.
 * While a request is running, the progress bar shows and the login button is disabled. Both are
 * reset on every outcome, and any failure text appears through showError.
 */
package com.dortera.mail.ui.login

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.dortera.mail.R
import com.dortera.mail.api.ApiClient
import com.dortera.mail.data.AccountManager
import com.dortera.mail.databinding.ActivityLoginBinding
import com.dortera.mail.model.LoginRequest
import com.dortera.mail.ui.account.AccountCenterActivity
import com.dortera.mail.ui.inbox.InboxActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LoginActivity : AppCompatActivity() {
    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Both checks must pass. A session with no active account keeps the user here. finish()
        // drops this screen from the back stack, and return skips wiring the buttons.
        if (AccountManager.isLoggedIn(this) && AccountManager.getActiveAccount(this) != null) {
            startActivity(Intent(this, InboxActivity::class.java))
            finish()
            return
        }

        binding.loginButton.setOnClickListener {
            // Only the email is trimmed, so spaces in a password are sent as typed. An email of
            // only spaces counts as empty and makes no network call.
            val email = binding.emailInput.text.toString().trim()
            val password = binding.passwordInput.text.toString()
            if (email.isEmpty() || password.isEmpty()) {
                showError(getString(R.string.error_empty))
                return@setOnClickListener
            }
            doLogin(email, password)
        }

        binding.registerButton.setOnClickListener {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://webmail.example/register")))
        }

        binding.addAccountButton.setOnClickListener {
            startActivity(Intent(this, AccountCenterActivity::class.java))
        }
    }

    private fun doLogin(email: String, password: String) {
        // Clears the previous error and disables the button so a second tap cannot start a
        // parallel login.
        binding.errorText.visibility = View.GONE
        binding.progressBar.visibility = View.VISIBLE
        binding.loginButton.isEnabled = false

        // lifecycleScope cancels this work if the activity is destroyed. The call runs on IO, and
        // the UI updates resume on the main thread.
        lifecycleScope.launch {
            try {
                val response = withContext(Dispatchers.IO) {
                    ApiClient.api.login(
                        authorization = "Bearer YOUR_API_TOKEN",
                        request = LoginRequest(email, password),
                    )
                }
                // The UI is reset before branching, so every response outcome re-enables the
                // button. The exception path at 94 does the same.
                binding.progressBar.visibility = View.GONE
                binding.loginButton.isEnabled = true
                if (response.isSuccessful) {
                    val loginResponse = response.body()
                    // A 2xx reply with a null body or success=false falls through to the server's
                    // message, or to error_auth.
                    if (loginResponse != null && loginResponse.success) {
                        val data = loginResponse.data
                        // The display name falls back to the typed email when data or its email is
                        // null. The avatar falls back to an empty string.
                        val account = AccountManager.Account.create(
                            email,
                            password,
                            "dortera",
                            displayName = data?.email ?: email,
                            avatarUrl = data?.avatar ?: "",
                        )
                        AccountManager.addAccount(this@LoginActivity, account)
                        AccountManager.setActiveAccount(this@LoginActivity, email)
                        startActivity(Intent(this@LoginActivity, InboxActivity::class.java))
                        finish()
                    } else {
                        showError(loginResponse?.message ?: getString(R.string.error_auth))
                    }
                } else {
                    // Only 401 means bad credentials. A 403 or 500, for example, shows the
                    // connection error.
                    when (response.code()) {
                        401 -> showError(getString(R.string.error_auth))
                        else -> showError(getString(R.string.error_connection))
                    }
                }
            } catch (e: Exception) {
                binding.progressBar.visibility = View.GONE
                binding.loginButton.isEnabled = true
                showError(getString(R.string.error_connection))
            }
        }
    }

    /**
     * Callers handle the progress and button state themselves.
     */
    private fun showError(msg: String) {
        binding.errorText.text = msg
        binding.errorText.visibility = View.VISIBLE
    }
}
