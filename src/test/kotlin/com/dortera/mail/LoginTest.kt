/*
 * Checks LoginActivity as the launcher: the form's buttons, empty, wrong and unreachable sign-ins,
 * the stored account after success, and the register link. submit hides any shown error before
 * each click, and shownError returns text only while the error is visible, so a wait can tell a
 * fresh result from an old one.
 */
package com.dortera.mail

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.dortera.mail.data.AccountManager
import com.dortera.mail.ui.inbox.InboxActivity
import com.dortera.mail.ui.login.LoginActivity
import com.dortera.stub.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class LoginTest : Driver() {
    @Test
    fun launcherShowsTheLoginFormAndAnEmptyFieldShowsErrorEmpty() {
        val login = launch() as LoginActivity
        val form = texts(login.window.decorView)
        // The whole list of visible texts is the failure message, so a missing button shows what
        // the form held.
        assertTrue(form.toString(), form.containsAll(listOf(app.getString(R.string.btn_login), app.getString(R.string.btn_register))))

        login.findViewById<View>(R.id.loginButton).performClick()

        assertEquals(app.getString(R.string.error_empty), shownError(login))
    }

    @Test
    fun signInStoresTheAccountOpensTheInboxAndIsSkippedNextTime() {
        val inbox = signIn(ANA, ANA_PASSWORD)

        assertEquals(ANA, AccountManager.getActiveAccount(app)?.email)
        assertEquals(ANA_PASSWORD, AccountManager.getPassword(app))
        assertTrue(inbox.isFinishing.not())
        // Started again while signed in, the launcher goes straight to the inbox.
        val again = launch()
        // Launching again while signed in finishes the launcher at once and queues InboxActivity
        // instead.
        assertTrue(again.isFinishing)
        assertEquals(InboxActivity::class.java.name, shadowOf(again).nextStartedActivity.component?.className)
    }

    @Test
    fun aWrongPasswordShowsErrorAuthAndNoServerShowsErrorConnection() {
        val login = launch() as LoginActivity
        submit(login, ANA, "not-her-password")
        idleUntil("the refusal") { shownError(login) != null }
        assertEquals(app.getString(R.string.error_auth), shownError(login))
        // A refused sign-in stores no account.
        assertEquals(0, AccountManager.getAllAccounts(app).size)

        // Stopping the server makes the next attempt fail to connect; the finally block restarts
        // it even if a check fails.
        StandInServer.stop()
        try {
            submit(login, ANA, ANA_PASSWORD)
            idleUntil("the connection error") { shownError(login) == app.getString(R.string.error_connection) }
            // After the failure the button is enabled again, so the user can retry.
            assertTrue(login.findViewById<View>(R.id.loginButton).isEnabled)
        } finally {
            StandInServer.start()
        }
    }

    @Test
    fun theRegisterButtonOpensTheSignUpPageInABrowser() {
        val login = launch()
        login.findViewById<View>(R.id.registerButton).performClick()

        val intent = shadowOf(login).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // Only the scheme is checked, not the page address.
        assertEquals("https", intent.data?.scheme)
    }

    private fun submit(login: LoginActivity, email: String, password: String) {
        login.findViewById<TextView>(R.id.emailInput).text = email
        login.findViewById<TextView>(R.id.passwordInput).text = password
        // Hiding the error first lets the wait after the click see only the new result.
        login.findViewById<TextView>(R.id.errorText).visibility = View.GONE
        login.findViewById<View>(R.id.loginButton).performClick()
    }

    private fun shownError(login: LoginActivity): String? =
        login.findViewById<TextView>(R.id.errorText).takeIf { it.visibility == View.VISIBLE }?.text?.toString()
}
