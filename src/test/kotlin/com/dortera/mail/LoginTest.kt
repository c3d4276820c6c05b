package com.dortera.mail

import android.view.View
import com.dortera.mail.ui.login.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class LoginTest : Driver() {
    @Test
    fun launcherShowsTheLoginFormAndAnEmptyFieldShowsErrorEmpty() {
        val login = launch() as LoginActivity
        val form = texts(login.window.decorView)
        assertTrue(form.toString(), form.containsAll(listOf(app.getString(R.string.btn_login), app.getString(R.string.btn_register))))

        login.findViewById<View>(R.id.loginButton).performClick()

        val error = login.findViewById<android.widget.TextView>(R.id.errorText)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(app.getString(R.string.error_empty), error.text.toString())
    }
}
