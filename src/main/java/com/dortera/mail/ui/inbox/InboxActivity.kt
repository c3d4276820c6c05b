/*
 * Shows the active account's messages for one folder as a list, with promo rows mixed into the
 * inbox and sender details filled in afterwards. onCreate wires the drawer, toolbar, adapter and
 * buttons, then calls loadEmails. loadEmails fetches summaries off the main thread, then hands off
 * to loadPromos or rebuildItems, and then to loadSenderInfo. The fields emails and promos feed
 * rebuildItems, which refills items, the list the adapter draws; senderInfoMap is also shared with
 * the adapter and refilled in place. currentFolder must be set before reload, because every
 * request and the read token use it.
 */
package com.dortera.mail.ui.inbox

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dortera.mail.R
import com.dortera.mail.api.ApiClient
import com.dortera.mail.data.AccountManager
import com.dortera.mail.databinding.ActivityInboxBinding
import com.dortera.mail.model.EmailListRequest
import com.dortera.mail.model.EmailSummary
import com.dortera.mail.model.Promo
import com.dortera.mail.model.SenderInfo
import com.dortera.mail.ui.account.AccountCenterActivity
import com.dortera.mail.ui.compose.ComposeActivity
import com.dortera.mail.ui.login.LoginActivity
import com.dortera.mail.ui.read.ReadActivity
import com.dortera.mail.ui.settings.SettingsActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InboxActivity : AppCompatActivity() {
    private lateinit var binding: ActivityInboxBinding
    /**
     * The same list instance is handed to EmailAdapter, so it is changed in place and followed by
     * notifyDataSetChanged, never reassigned.
     */
    private val items = mutableListOf<InboxItem>()
    private val emails = mutableListOf<EmailSummary>()
    private val promos = mutableListOf<Promo>()
    private var currentFolder = "INBOX"
    /**
     * Shared by reference with the adapter; loadSenderInfo clears and refills it, keeping the
     * response's key order.
     */
    private val senderInfoMap = LinkedHashMap<String, SenderInfo>()

    private lateinit var adapter: EmailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInboxBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        binding.toolbar.setNavigationOnClickListener {
            binding.drawerLayout.openDrawer(binding.navView)
        }

        // With no account the header email is blank; the display name row is hidden when there is
        // no account or its name is empty.
        val account = AccountManager.getActiveAccount(this)
        binding.navEmail.text = account?.email ?: ""
        if (account != null && account.displayName.isNotEmpty()) {
            binding.navDisplayName.text = account.displayName
            binding.navDisplayName.visibility = View.VISIBLE
        } else {
            binding.navDisplayName.visibility = View.GONE
        }

        // A tap builds a token from the message uid and the current folder joined by "|", for
        // example uid 42 in Sent gives "42|Sent", Base64-encoded without line breaks, and sends it
        // to ReadActivity under key "m".
        adapter = EmailAdapter(items, senderInfoMap) { email ->
            val token = Base64.encodeToString(
                "${email.uid}|${currentFolder}".toByteArray(),
                Base64.NO_WRAP
            )
            val intent = Intent(this, ReadActivity::class.java).apply {
                putExtra("m", token)
            }
            startActivity(intent)
        }

        binding.emailList.layoutManager = LinearLayoutManager(this)
        binding.emailList.adapter = adapter

        // Pull-to-refresh refetches without clearing the rows first; loadEmails stops the spinner
        // when the request ends.
        binding.swipeRefresh.setOnRefreshListener { loadEmails() }

        binding.fabCompose.setOnClickListener {
            startActivity(Intent(this, ComposeActivity::class.java))
        }

        binding.navCompose.setOnClickListener {
            binding.drawerLayout.closeDrawer(binding.navView)
            startActivity(Intent(this, ComposeActivity::class.java))
        }

        binding.navMenu.setNavigationItemSelectedListener { item ->
            binding.drawerLayout.closeDrawer(binding.navView)
            when (item.itemId) {
                // Each folder entry sets currentFolder before reload so the new request asks for
                // that folder.
                R.id.nav_inbox -> { currentFolder = "INBOX"; binding.toolbar.title = getString(R.string.inbox); reload() }
                R.id.nav_sent -> { currentFolder = "Sent"; binding.toolbar.title = getString(R.string.sent); reload() }
                R.id.nav_spam -> { currentFolder = "Spam"; binding.toolbar.title = getString(R.string.spam); reload() }
                R.id.nav_trash -> { currentFolder = "Trash"; binding.toolbar.title = getString(R.string.trash); reload() }
                R.id.nav_account_center -> startActivity(Intent(this, AccountCenterActivity::class.java))
                R.id.nav_add_account -> startActivity(Intent(this, AccountCenterActivity::class.java))
                R.id.nav_settings -> startActivity(Intent(this, SettingsActivity::class.java))
                // Logout clears stored accounts and finishes every activity in this task before
                // opening login.
                R.id.nav_logout -> {
                    AccountManager.clearAll(this)
                    finishAffinity()
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }
            // Returning true marks every item as handled, even ids not matched above.
            true
        }

        loadEmails()
    }

    /**
     * Empties the visible rows at once so the previous folder's mail is not shown during the
     * fetch; promos and senderInfoMap are left for later steps to replace.
     */
    private fun reload() {
        items.clear()
        emails.clear()
        adapter.notifyDataSetChanged()
        loadEmails()
    }

    private fun loadEmails() {
        val account = AccountManager.getActiveAccount(this)
        // Without an active account there is nothing to fetch, so the screen switches to login and
        // closes.
        if (account == null) {
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
            return
        }
        binding.progressBar.visibility = View.VISIBLE
        binding.emptyText.visibility = View.GONE

        lifecycleScope.launch {
            try {
                // Only the request runs on IO; lifecycleScope resumes on the main thread, so the
                // view updates below run on the UI thread.
                val response = withContext(Dispatchers.IO) {
                    ApiClient.api.listEmails("Bearer YOUR_API_TOKEN",
                        EmailListRequest(account.email, account.password(), currentFolder))
                }
                binding.progressBar.visibility = View.GONE
                binding.swipeRefresh.isRefreshing = false
                if (response.isSuccessful) {
                    // A missing body or data becomes an empty list, which shows the empty text.
                    val list = response.body()?.data ?: emptyList()
                    emails.clear()
                    emails.addAll(list)
                    binding.emptyText.visibility = if (emails.isEmpty()) View.VISIBLE else View.GONE

                    // Load promos only for INBOX
                    if (currentFolder == "INBOX") {
                        // For INBOX the rows are built only after loadPromos finishes its own
                        // request; other folders drop promos and rebuild at once.
                        loadPromos()
                    } else {
                        promos.clear()
                        rebuildItems()
                    }

                    // Load sender info
                    loadSenderInfo()
                } else {
                    // On a failed response, emails and items keep their previous contents.
                    binding.emptyText.visibility = View.VISIBLE
                }
            } catch (_: Exception) {
                binding.progressBar.visibility = View.GONE
                binding.swipeRefresh.isRefreshing = false
                binding.emptyText.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Runs in its own coroutine; promos are replaced only when the response succeeds with success
     * true and non-null data, otherwise the old promos stay, and rebuildItems runs in every case.
     */
    private fun loadPromos() {
        lifecycleScope.launch {
            try {
                val promoUrl = "https://mailservice.example/promos_api.php?action=list"
                val response = withContext(Dispatchers.IO) {
                    ApiClient.api.listPromos("Bearer YOUR_API_TOKEN", promoUrl)
                }
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.success == true && body.data != null) {
                        promos.clear()
                        promos.addAll(body.data)
                    }
                }
            } catch (_: Exception) {}
            rebuildItems()
        }
    }

    private fun rebuildItems() {
        items.clear()
        // Mixing needs the inbox plus at least one promo and one email.
        if (currentFolder == "INBOX" && promos.isNotEmpty() && emails.isNotEmpty()) {
            // Insert promos after the 3rd and 8th emails
            for (i in emails.indices) {
                items.add(InboxItem.EmailItem(emails[i]))
                if (i == 2) { // after 3rd email
                    items.add(InboxItem.PromoItem(promos[0]))
                }
                if (i == 7) { // after 8th email
                    if (promos.size > 1) items.add(InboxItem.PromoItem(promos[1]))
                }
            }
            // If there are too few emails for mixing, add the first promo at the end
            if (emails.size < 3 && promos.isNotEmpty()) {
                items.add(InboxItem.PromoItem(promos[0]))
            }
        } else {
            for (email in emails) {
                items.add(InboxItem.EmailItem(email))
            }
        }
        // A full refresh is used because inserted promos shift every position after them.
        adapter.notifyDataSetChanged()
    }

    private fun loadSenderInfo() {
        if (emails.isEmpty()) return
        // Blank addresses are dropped and duplicates removed, so each sender is asked for once in
        // a single comma-joined request.
        val emailAddrs = emails.map { it.from_email }.filter { it.isNotEmpty() }.distinct()
        if (emailAddrs.isEmpty()) return

        lifecycleScope.launch {
            try {
                val url = ApiClient.profileListSendersUrl(emailAddrs.joinToString(","))
                val response = withContext(Dispatchers.IO) {
                    ApiClient.api.listSenders("Bearer YOUR_API_TOKEN", url)
                }
                if (response.isSuccessful) {
                    val body = response.body()
                    if (body?.success == true && body.data != null) {
                        // The map is replaced wholesale only on success; any failure keeps the old
                        // entries.
                        senderInfoMap.clear()
                        senderInfoMap.putAll(body.data)
                        adapter.notifyDataSetChanged()
                    }
                }
            } catch (_: Exception) {}
        }
    }

    override fun onResume() {
        super.onResume()
        // On first launch emails is still empty, so this skips a second fetch beside onCreate's;
        // on later resumes it refreshes the current folder.
        if (emails.isNotEmpty()) {
            loadEmails()
        }
    }
}
