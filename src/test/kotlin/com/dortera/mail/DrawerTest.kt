/*
 * Drives the inbox drawer after a real sign-in, checking that three entries each start their
 * screen and that logging out ends the session and returns to the login screen.
 */
package com.dortera.mail

import com.dortera.mail.data.AccountManager
import com.dortera.mail.ui.account.AccountCenterActivity
import com.dortera.mail.ui.login.LoginActivity
import com.dortera.mail.ui.settings.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class DrawerTest : Driver() {
    @Test
    fun theDrawerOpensTheAccountCenterAddAccountAndSettingsAndLogsOut() {
        val inbox = signIn(ANA, ANA_PASSWORD)
        for ((item, screen) in listOf(R.id.nav_account_center to AccountCenterActivity::class.java,
                R.id.nav_add_account to AccountCenterActivity::class.java, R.id.nav_settings to SettingsActivity::class.java)) {
            drawer(inbox, item)
            // Reading nextStartedActivity removes the intent from the queue, so each pass checks
            // only the start that its own pick caused.
            assertEquals(screen.name, shadowOf(inbox).nextStartedActivity.component?.className)
        }

        drawer(inbox, R.id.nav_logout)
        assertFalse(AccountManager.isLoggedIn(app))
        assertTrue(inbox.isFinishing)
        // follow builds the LoginActivity that the finishing inbox queued.
        val login = follow(inbox, LoginActivity::class.java)
        assertFalse(login.isFinishing)
    }
}
