/*
 * Tests AccountManager directly against the Robolectric application, with no screens involved. The
 * store helper adds plain accounts and sets the active index, and each test then checks the stored
 * list, the active account or the login state. The tests cover replacement on an email that
 * differs only in case, how removal moves the active account, switching, profile updates,
 * clearing, and stored JSON that cannot be read.
 */
package com.dortera.mail

import com.dortera.mail.data.AccountManager
import com.dortera.mail.data.AccountManager.Account
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Each account gets the password "pw-" plus its email, and the active index is set after all
     * are added.
     */
    private fun store(vararg emails: String, active: Int = 0) {
        emails.forEach { AccountManager.addAccount(app, Account.create(it, "pw-$it")) }
        AccountManager.setActiveIndex(app, active)
    }

    private fun emails() = AccountManager.getAllAccounts(app).map { it.email }

    @Test
    fun addingUpdatesAnEmailIgnoringCaseAndOnlyTheFirstAccountBecomesActive() {
        AccountManager.addAccount(app, Account.create("a@x.example", "one"))
        assertEquals("a@x.example", AccountManager.getEmail(app))
        AccountManager.addAccount(app, Account.create("b@x.example", "two"))
        AccountManager.addAccount(app, Account.create("A@X.example", "new"))

        assertEquals(listOf("A@X.example", "b@x.example"), emails())
        assertEquals("new", AccountManager.getPassword(app))
    }

    @Test
    fun removalKeepsTheActiveAccountOrHandsOnToTheNextOrLast() {
        store("a", "b", "c", active = 2)
        // From [a, b, c] with c active, "A" matches a despite case; the list becomes [b, c] and c
        // stays active at its new index 1.
        AccountManager.removeAccount(app, "A")
        assertEquals("c", AccountManager.getEmail(app))

        store("d", active = 0)
        AccountManager.removeAccount(app, "c")
        // The list [b, c, d] has b active; removing c, which is not active, keeps b.
        assertEquals("b", AccountManager.getEmail(app))

        store("e", active = 1)
        // The list [b, d, e] has d active at index 1; removing it hands the active role to e,
        // which moves into that index.
        AccountManager.removeAccount(app, "d")
        assertEquals(listOf("b", "e"), emails())
        assertEquals("e", AccountManager.getEmail(app))

        AccountManager.removeAccount(app, "e")
        // Removing e, the active account and last in the list, falls back to b, now the last one
        // left.
        assertEquals("b", AccountManager.getEmail(app))
        AccountManager.removeAccount(app, "b")
        assertFalse(AccountManager.isLoggedIn(app))
        // With no accounts left the index resets to 0.
        assertEquals(0, AccountManager.getActiveIndex(app))
    }

    @Test
    fun switchingUpdatingTheProfileAndClearingAll() {
        store("a", "b")
        AccountManager.setActiveAccount(app, "B")
        assertEquals("b", AccountManager.getEmail(app))
        // An unknown email leaves the active account as it was.
        AccountManager.setActiveAccount(app, "nobody")
        assertEquals("b", AccountManager.getEmail(app))

        AccountManager.updateAvatar(app, "B", "https://img.example/b.png")
        AccountManager.updateDisplayName(app, "b", "Bea")
        // Both updates found "b" regardless of case; the other fields keep create's defaults.
        assertEquals(Account.create("b", "pw-b", displayName = "Bea", avatarUrl = "https://img.example/b.png"),
            AccountManager.getActiveAccount(app))

        AccountManager.clearAll(app)
        assertNull(AccountManager.getActiveAccount(app))
        assertEquals(emptyList<String>(), emails())
    }

    @Test
    fun unreadableStoredJsonReadsAsNoAccountsAndIsReplacedByTheNextWrite() {
        // commit writes at once, so the very next read sees the broken value.
        app.getSharedPreferences("dortera_accounts", 0).edit().putString("accounts_json", "{not json").commit()
        assertFalse(AccountManager.isLoggedIn(app))
        store("a")
        assertEquals(listOf("a"), emails())
    }
}
