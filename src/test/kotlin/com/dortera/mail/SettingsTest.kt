/*
 * Robolectric tests of the settings screen, each of which signs in, opens settings from the
 * navigation drawer and drives its views by id. Results are checked in up to three places: the
 * snackbar text, the account that AccountManager keeps on the device, and the server's own state
 * read straight through ApiClient. Steps that wait on the server are awaited with idleUntil on
 * something visible. Checks made right after a tap expect the app to answer without a request.
 * Between them the tests cover the display name, the avatar upload, the password change, aliases
 * and logout.
 */
package com.dortera.mail

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.dortera.mail.api.ApiClient
import com.dortera.mail.data.AccountManager
import com.dortera.mail.ui.account.AccountCenterActivity
import com.dortera.mail.ui.inbox.InboxActivity
import com.dortera.mail.ui.login.LoginActivity
import com.dortera.mail.ui.settings.SettingsActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class SettingsTest : Driver() {
    /** Signs in as Ana and opens the settings from the drawer. */
    private fun settings(): SettingsActivity {
        val inbox = signIn(ANA, ANA_PASSWORD)
        drawer(inbox, R.id.nav_settings)
        return follow(inbox, SettingsActivity::class.java)
    }

    /**
     * EditText extends TextView, so this lookup serves both labels and the input fields whose text
     * the tests set.
     */
    private fun Activity.field(id: Int) = findViewById<TextView>(id)

    /**
     * Every tap is followed by the same idle() step, so callers can assert as soon as it returns.
     */
    private fun tap(activity: Activity, id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /**
     * Reads the profile through the API client rather than the screen, so a test can prove the
     * server stored a change. Either `!!` fails the test if the body or its data is missing.
     */
    private fun profile() = runBlocking { ApiClient.api.getProfile("Bearer test", ANA).body()!!.data!! }

    @Test
    fun settingsShowTheProfileAndSaveTheDisplayName() {
        val settings = settings()
        // The email is shown at once; the display name only arrives once the profile request ends,
        // which is why the wait on the progress view comes before it.
        assertEquals(ANA, settings.field(R.id.accountEmailText).text.toString())
        idleUntil("the profile") { settings.findViewById<View>(R.id.profileProgress).visibility == View.GONE }
        assertEquals("Ana Ruiz", settings.field(R.id.displayNameInput).text.toString())
        val avatar = settings.findViewById<ImageView>(R.id.avatarImage)
        // The avatar counts as loaded once its drawable no longer comes from the placeholder
        // resource.
        idleUntil("the avatar") { shadowOf(avatar.drawable).createdFromResId != R.drawable.ic_account_circle }

        settings.field(R.id.displayNameInput).text = "Ana R."
        tap(settings, R.id.saveProfileButton)
        idleUntil("the save") { snackbar(settings) == app.getString(R.string.profile_saved) }
        // The new name must reach both the device's stored account and the server.
        assertEquals("Ana R.", AccountManager.getActiveAccount(app)!!.displayName)
        assertEquals("Ana R.", profile().display_name)
        // The account center, opened from here, shows the new name.
        tap(settings, R.id.accountCenterButton)
        val center = follow(settings, AccountCenterActivity::class.java)
        assertEquals("Ana R.", texts(center.findViewById(R.id.accountListContainer))[0])

        // The toolbar's navigation button is found by type, as its first ImageButton child, rather
        // than by id; clicking it must finish the screen.
        val toolbar = settings.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        assertTrue(settings.isFinishing)
    }

    @Test
    fun tappingTheAvatarUploadsTheChosenPhoto() {
        PickedFiles.register()
        val settings = settings()
        tap(settings, R.id.avatarImage)
        // The avatar tap starts a picker for a result; its intent is answered with RESULT_OK and a
        // file uri, as a user's pick would be.
        val picker = shadowOf(settings).nextStartedActivityForResult.intent
        shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, Intent().setData(PickedFiles.uri("picked.png")))

        idleUntil("the upload") { snackbar(settings) == app.getString(R.string.profile_saved) }
        val url = AccountManager.getActiveAccount(app)!!.avatarUrl
        assertEquals(profile().avatar_url, url)
        // The URL must sit under the server's avatar image path, and fetching it must return
        // exactly the bytes that were picked, which proves the whole upload round trip.
        assertTrue(url, url.startsWith("https://mailservice.example/img/avatar-"))
        assertTrue(java.net.URL(url).readBytes().contentEquals(PickedFiles.bytes("picked.png")))
    }

    @Test
    fun changingThePasswordNeedsAllFieldsAMatchAndTheOldPassword() {
        val settings = settings()
        fun change(old: String, new: String, confirm: String) {
            settings.field(R.id.oldPasswordInput).text = old
            settings.field(R.id.newPasswordInput).text = new
            settings.field(R.id.confirmPasswordInput).text = confirm
            tap(settings, R.id.changePasswordButton)
        }
        // The empty and mismatch cases are asserted without waiting, so the app must reject them
        // before sending any request.
        change(ANA_PASSWORD, "nueva-1", "")
        assertEquals(app.getString(R.string.error_empty), snackbar(settings))
        change(ANA_PASSWORD, "nueva-1", "nueva-2")
        assertEquals(app.getString(R.string.password_mismatch), snackbar(settings))
        // A wrong old password can only be refused by the server, hence the wait.
        change("no-es-esta", "nueva-1", "nueva-1")
        idleUntil("the refusal") { snackbar(settings) == app.getString(R.string.password_error) }

        change(ANA_PASSWORD, "nueva-1", "nueva-1")
        idleUntil("the change") { snackbar(settings) == app.getString(R.string.password_changed) }
        assertEquals("nueva-1", AccountManager.getPassword(app))
        // Later calls use the new password: the app, started again, still lists the inbox.
        val inbox = follow(launch(), InboxActivity::class.java)
        inboxRows(inbox, 4)
    }

    @Test
    fun aliasesAreListedCreatedOnTheAccountsDomainAndDeletedAfterConfirmation() {
        val settings = settings()
        val count = settings.field(R.id.aliasCountText)
        // The `aliases_used` count starts at 1, the seeded alias.
        idleUntil("the aliases") { count.text.toString() == app.getString(R.string.aliases_used, 1) }
        // The single row yields two texts, the alias and its delete button's label.
        assertEquals(listOf("ventas@dortera.example", app.getString(R.string.delete)), texts(settings.findViewById(R.id.aliasListContainer)))
        // The suffix follows the account's email domain, and a new alias is only typed as the part
        // before it.
        assertEquals("@dortera.example", settings.field(R.id.aliasDomainSuffix).text.toString())

        settings.field(R.id.aliasInput).text = "soporte"
        tap(settings, R.id.createAliasButton)
        idleUntil("the new alias") { count.text.toString() == app.getString(R.string.aliases_used, 2) }
        // A successful creation clears the input.
        assertEquals("", settings.field(R.id.aliasInput).text.toString())

        settings.field(R.id.aliasInput).text = "ventas"
        tap(settings, R.id.createAliasButton)
        // The expected text is the server's own message, so the app must show it as the server
        // sent it.
        idleUntil("the refusal") { snackbar(settings) == "El alias ventas@dortera.example ya está en uso" }

        val rows = settings.findViewById<ViewGroup>(R.id.aliasListContainer)
        // Each pass deletes the first row, taps the dialog's positive button and waits for the
        // count 1 - it: 1 after the first pass, 0 after the second. Row 0 is used both times
        // because the deleted alias leaves the list.
        repeat(2) {
            (rows.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
            dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            idleUntil("the deletion") { count.text.toString() == app.getString(R.string.aliases_used, 1 - it) }
        }
        // With no aliases left, the empty-state text must show.
        assertEquals(View.VISIBLE, settings.findViewById<View>(R.id.noAliasesText).visibility)
    }

    @Test
    fun theLogoutButtonClearsTheAccountsAndReturnsToLogin() {
        val settings = settings()
        tap(settings, R.id.logoutButton)
        // Logout must finish without waiting, since these checks follow the tap directly: the
        // stored accounts are gone, settings is finishing and the login screen is the next
        // activity started.
        assertFalse(AccountManager.isLoggedIn(app))
        assertTrue(settings.isFinishing)
        assertEquals(LoginActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
    }
}
