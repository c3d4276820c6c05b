/*
 * Keeps a list of mail accounts as one JSON string in private SharedPreferences, plus an integer
 * that points at the active entry. Each operation reads the whole list with Gson, changes it in
 * memory and writes it back. Accounts are matched by email, ignoring case, and the active account
 * is identified only by its position in the list. Removing an account shifts the stored index so
 * it keeps pointing at the same account where it can.
 */
package com.dortera.mail.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object AccountManager {
    private const val PREFS_NAME = "dortera_accounts"
    private const val KEY_ACCOUNTS = "accounts_json"
    private const val KEY_ACTIVE_INDEX = "active_index"

    /**
     * The password is held only in Base64 form in passwordB64: create() encodes it and password()
     * decodes it, so Gson stores the encoded string.
     */
    data class Account(
        val email: String,
        val passwordB64: String,
        val type: String = "dortera",
        val imapHost: String = "",
        val imapPort: Int = 993,
        val smtpHost: String = "",
        val smtpPort: Int = 465,
        val authType: String = "SSL",
        val displayName: String = "", // user's display name for the avatar
        val avatarUrl: String = ""    // cached photo URL
    ) {
        fun password(): String {
            // The NO_WRAP flag matches the one create() uses; if passwordB64 is not valid Base64,
            // decode throws IllegalArgumentException.
            val raw = Base64.decode(passwordB64, Base64.NO_WRAP)
            return String(raw, Charsets.UTF_8)
        }
        companion object {
            fun create(email: String, password: String,
                       type: String = "dortera", imapHost: String = "", imapPort: Int = 993,
                       smtpHost: String = "", smtpPort: Int = 465, authType: String = "SSL",
                       displayName: String = "", avatarUrl: String = ""): Account {
                val b64 = Base64.encodeToString(password.toByteArray(Charsets.UTF_8), Base64.NO_WRAP)
                return Account(email, b64, type, imapHost, imapPort, smtpHost, smtpPort, authType,
                               displayName, avatarUrl)
            }
        }
    }

    private fun getPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * A new Gson instance is made on each call, and no state is kept between reads and writes.
     */
    private fun gson() = Gson()

    private fun readAccounts(context: Context): MutableList<Account> {
        val json = getPrefs(context).getString(KEY_ACCOUNTS, null) ?: return mutableListOf()
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Account
        // objects instead of maps.
        val type = object : TypeToken<MutableList<Account>>() {}.type
        // Malformed JSON or a null result also gives an empty list, so a corrupt store reads the
        // same as having no accounts.
        return try { gson().fromJson(json, type) ?: mutableListOf() } catch (_: Exception) { mutableListOf() }
    }

    private fun writeAccounts(context: Context, accounts: List<Account>) {
        getPrefs(context).edit().putString(KEY_ACCOUNTS, gson().toJson(accounts)).apply()
    }

    // ─── Multi-account API ───────────────────────────────────────────────────────

    /** Add or update an account. Does NOT automatically switch the active account. */
    fun addAccount(context: Context, account: Account) {
        val accounts = readAccounts(context)
        val idx = accounts.indexOfFirst { it.email.equals(account.email, ignoreCase = true) }
        if (idx >= 0) {
            accounts[idx] = account   // update existing
        } else {
            accounts.add(account)     // new account
        }
        // If the list has size 1 after the write, it was empty before, so the new entry becomes
        // active at 0; updating the only account also sets 0, which is the same position.
        writeAccounts(context, accounts)
        // If this is the very first account, make it active
        if (accounts.size == 1) setActiveIndex(context, 0)
    }

    /** Remove an account by email. Adjusts active index if needed. */
    fun removeAccount(context: Context, email: String) {
        val accounts = readAccounts(context)
        val idx = accounts.indexOfFirst { it.email.equals(email, ignoreCase = true) }
        if (idx < 0) return
        accounts.removeAt(idx)
        writeAccounts(context, accounts)
        val currentIdx = getActiveIndex(context)
        // Example: accounts [a,b,c] with active 2. Removing b leaves [a,c]; 2 >= 2, so the active
        // index becomes 1, which is still c. Removing the active account from the middle leaves
        // the index unchanged, so the next account becomes active.
        when {
            accounts.isEmpty() -> setActiveIndex(context, 0)
            currentIdx >= accounts.size -> setActiveIndex(context, accounts.size - 1)
            idx < currentIdx -> setActiveIndex(context, currentIdx - 1)
        }
    }

    fun getAllAccounts(context: Context): List<Account> = readAccounts(context)

    fun getActiveAccount(context: Context): Account? {
        val accounts = readAccounts(context)
        if (accounts.isEmpty()) return null
        val idx = getActiveIndex(context)
        // getOrNull returns null when the stored index is past the end, for example after
        // setActiveIndex was given an out-of-range value.
        return accounts.getOrNull(idx)
    }

    /**
     * There is no range check, so callers must pass an index into the current list.
     */
    fun setActiveIndex(context: Context, index: Int) {
        getPrefs(context).edit().putInt(KEY_ACTIVE_INDEX, index).apply()
    }

    fun setActiveAccount(context: Context, email: String) {
        val accounts = readAccounts(context)
        val idx = accounts.indexOfFirst { it.email.equals(email, ignoreCase = true) }
        if (idx >= 0) setActiveIndex(context, idx)
    }

    fun getActiveIndex(context: Context): Int =
        getPrefs(context).getInt(KEY_ACTIVE_INDEX, 0)

    fun isLoggedIn(context: Context): Boolean = readAccounts(context).isNotEmpty()

    // ─── Convenience wrappers (delegate to active account) ─────────────────────

    fun getEmail(context: Context): String? = getActiveAccount(context)?.email
    fun getPassword(context: Context): String? = getActiveAccount(context)?.password()

    /** Clears ALL accounts (full logout). */
    fun clearAll(context: Context) {
        // clear() removes both the account list and the active index, so getActiveIndex falls back
        // to 0.
        getPrefs(context).edit().clear().apply()
    }

    /** Update the cached avatar URL for an account. */
    fun updateAvatar(context: Context, email: String, avatarUrl: String) {
        val accounts = readAccounts(context)
        val idx = accounts.indexOfFirst { it.email.equals(email, ignoreCase = true) }
        if (idx >= 0) {
            // copy() keeps every other field, including the encoded password; an unknown email
            // writes nothing.
            accounts[idx] = accounts[idx].copy(avatarUrl = avatarUrl)
            writeAccounts(context, accounts)
        }
    }

    /** Update the display name for an account. */
    fun updateDisplayName(context: Context, email: String, name: String) {
        val accounts = readAccounts(context)
        val idx = accounts.indexOfFirst { it.email.equals(email, ignoreCase = true) }
        if (idx >= 0) {
            accounts[idx] = accounts[idx].copy(displayName = name)
            writeAccounts(context, accounts)
        }
    }
}
