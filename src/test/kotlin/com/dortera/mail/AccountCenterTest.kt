/*
 * Drives the account center through the UI. Each test signs in, opens the center from the inbox
 * drawer and reads its rows as views. The tests cover the listing of accounts, switching on tap,
 * deleting on long press, adding a DorteRa account that the server must accept, and adding a
 * custom account with its own servers. The helpers are meant to be called in order: addDialog
 * opens the dialog and picks an account kind, and fill types into that dialog and confirms it.
 */
package com.dortera.mail

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import com.dortera.mail.data.AccountManager
import com.dortera.mail.ui.account.AccountCenterActivity
import com.dortera.mail.ui.inbox.InboxActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class AccountCenterTest : Driver() {
    /**
     * By default it signs in a fresh inbox; passing one reuses an existing inbox, as when the test
     * has already switched accounts.
     */
    private fun center(inbox: InboxActivity = signIn(ANA, ANA_PASSWORD)): AccountCenterActivity {
        drawer(inbox, R.id.nav_account_center)
        return follow(inbox, AccountCenterActivity::class.java)
    }

    private fun accounts(center: AccountCenterActivity): List<View> {
        val list = center.findViewById<ViewGroup>(R.id.accountListContainer)
        // The rows are the container's direct children, in display order.
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** Opens the add-account dialog and picks the kind at [which]. */
    private fun addDialog(center: AccountCenterActivity, which: Int) {
        center.findViewById<View>(R.id.addAccountButton).performClick()
        // The position picks the account kind: the tests use 0 for a DorteRa account and 1 for a
        // custom one.
        dialog().listView.performItemClick(null, which, which.toLong())
        idle()
    }

    private fun fill(vararg fields: Pair<Int, String>) {
        val dialog = dialog()
        // The !! makes a missing field fail the test at once instead of being skipped.
        fields.forEach { (id, text) -> dialog.findViewById<TextView>(id)!!.text = text }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun theCenterListsAndMarksAccountsSwitchesOnTapAndDeletesOnLongPress() {
        val inbox = signIn(ANA, ANA_PASSWORD)
        // Stored directly, without the server; it does not become active, because only the first
        // stored account does.
        AccountManager.addAccount(app, AccountManager.Account.create(LUIS, LUIS_PASSWORD, displayName = "Luis G."))
        val center = center(inbox)
        val (ana, luis) = accounts(center)
        // With no display name the active row shows the email in the name slot as well, followed
        // by the type and the active label.
        assertEquals(listOf(ANA, ANA, "DorteRa", app.getString(R.string.active_account)), texts(ana))
        assertEquals(listOf("Luis G.", LUIS, "DorteRa"), texts(luis))
        // Inactive rows are drawn faded.
        assertEquals(0.7f, luis.alpha)

        luis.performClick()
        assertEquals(LUIS, AccountManager.getEmail(app))
        val luisInbox = follow(center, InboxActivity::class.java)
        assertEquals("Informe trimestral", inboxRows(luisInbox, 2)[0].findViewById<TextView>(R.id.subjectText).text)

        val again = center(luisInbox)
        // Row 0 is now the first account, which is no longer active; the long press asks for
        // confirmation before removing it.
        accounts(again)[0].performLongClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("Cuenta eliminada", snackbar(again))
        assertEquals(listOf(LUIS), AccountManager.getAllAccounts(app).map { it.email })
        assertEquals(LUIS, AccountManager.getEmail(app))
        assertEquals(1, accounts(again).size)
    }

    @Test
    fun aDorteRaAccountIsCheckedByTheServerThenStoredWithoutBecomingActive() {
        val center = center()
        addDialog(center, 0)
        fill(R.id.dialogEmail to LUIS)
        // Without a password the dialog is refused locally, with a snackbar and no account stored.
        assertEquals("Completa todos los campos", snackbar(center))

        addDialog(center, 0)
        fill(R.id.dialogEmail to LUIS, R.id.dialogPassword to "wrong")
        // The answer arrives asynchronously, so the test idles until the server's refusal shows;
        // nothing is stored.
        idleUntil("the refusal") { snackbar(center) == "Error: credenciales incorrectas" }
        assertEquals(1, AccountManager.getAllAccounts(app).size)

        addDialog(center, 0)
        fill(R.id.dialogEmail to LUIS, R.id.dialogPassword to LUIS_PASSWORD)
        idleUntil("the new account") { snackbar(center) == "Cuenta agregada" }
        assertEquals(listOf(ANA, LUIS), AccountManager.getAllAccounts(app).map { it.email })
        assertEquals(LUIS_PASSWORD, AccountManager.getAllAccounts(app)[1].password())
        // The added account is stored with its password, but the active account stays the one
        // signed in.
        assertEquals(ANA, AccountManager.getEmail(app))
        assertEquals(2, accounts(center).size)
    }

    @Test
    fun aCustomAccountIsStoredWithItsServersAndNeedsEmailAndPassword() {
        val center = center()
        addDialog(center, 1)
        fill(R.id.customName to "Trabajo", R.id.customEmail to "yo@empresa.example")
        assertEquals("Email y contraseña son obligatorios", snackbar(center))

        addDialog(center, 1)
        // Auth type position 1 is stored as "TLS", as the expected account below shows.
        dialog().findViewById<Spinner>(R.id.customAuthType)!!.setSelection(1)
        fill(R.id.customName to "Trabajo", R.id.customEmail to "yo@empresa.example", R.id.customPassword to "secreto",
            R.id.customImapHost to "imap.empresa.example", R.id.customImapPort to "",
            R.id.customSmtpHost to "smtp.empresa.example", R.id.customSmtpPort to "")
        assertEquals("Cuenta custom guardada", snackbar(center))

        val custom = AccountManager.getAllAccounts(app)[1]
        // The empty port fields fall back to 993 for IMAP and 465 for SMTP.
        assertEquals(AccountManager.Account.create("yo@empresa.example", "secreto", "custom", "imap.empresa.example",
            993, "smtp.empresa.example", 465, "TLS", "Trabajo"), custom)
        assertEquals(listOf("Trabajo", "yo@empresa.example", "Custom"), texts(accounts(center)[1]))
    }
}
