package com.dortera.mail

import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dortera.mail.api.ApiClient
import com.dortera.mail.model.AttachmentDto
import com.dortera.mail.model.EmailListRequest
import com.dortera.mail.model.SendRequest
import com.dortera.mail.ui.inbox.InboxActivity
import com.dortera.stub.StandInServer
import com.google.android.material.navigation.NavigationView
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Drives the app as its user would: from the manifest's launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
abstract class Driver {
    companion object {
        // Accounts of stubs/seed.json.
        const val ANA = "ana@dortera.example"
        const val ANA_PASSWORD = "ana-clave-1"
        const val LUIS = "luis@dortera.example"
        const val LUIS_PASSWORD = "luis-clave-2"
        const val MARTA = "marta@dortera.example"
    }

    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun standIn() {
        StandInServer.start()
        StandInServer.reset()
        // A snackbar slides in and out unless a spoken-feedback service is on. The looper's clock stands
        // still here, so a slide never ends, and a snackbar that waits for the last one to leave, this
        // test's or one an earlier test left on the shared queue, would never show.
        shadowOf(app.getSystemService(AccessibilityManager::class.java))
            .setEnabledAccessibilityServiceList(listOf(AccessibilityServiceInfo()))
    }

    @After
    fun releaseGlide() {
        Glide.tearDown()
    }

    /** Idles the main looper until the condition holds; work sent to Dispatchers.IO lands later. */
    fun idleUntil(what: String = "condition", condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** Starts the activity that the manifest's launcher intent names. */
    fun launch(): Activity {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    /** Starts the activity that [from] asked for, checking that it is a [T]. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): T {
        idleUntil("${type.simpleName} to start") { shadowOf(from).peekNextStartedActivity() != null }
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Signs in through the launcher's form and opens the inbox that it starts. */
    fun signIn(email: String, password: String): InboxActivity {
        val login = launch()
        login.findViewById<TextView>(R.id.emailInput).text = email
        login.findViewById<TextView>(R.id.passwordInput).text = password
        login.findViewById<View>(R.id.loginButton).performClick()
        return follow(login, InboxActivity::class.java)
    }

    /** The texts of every visible TextView under [root], in layout order. */
    fun texts(root: View): List<String> = when {
        root.visibility != View.VISIBLE -> emptyList()
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        root is TextView -> listOf(root.text.toString())
        else -> emptyList()
    }

    /** The rows that [list] shows, laid out on a phone-sized screen. */
    fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The rows of the inbox once its list has loaded [count] of them. */
    fun inboxRows(inbox: InboxActivity, count: Int): List<View> {
        val list = inbox.findViewById<RecyclerView>(R.id.emailList)
        idleUntil("$count rows") { list.adapter!!.itemCount == count }
        return rows(list)
    }

    /** Sends a mail through the API as the given account, as another copy of the app would. */
    fun mail(from: String, password: String, to: String, subject: String, html: String = "<p>$subject</p>",
             attachments: List<AttachmentDto> = emptyList()) = runBlocking {
        val response = ApiClient.api.sendEmail("Bearer test", SendRequest(from, password, to = to, subject = subject,
            html = html, attachments = attachments))
        assertEquals(true, response.body()?.success)
    }

    /** A folder's mail as the API lists it for the account. */
    fun folder(email: String, password: String, folder: String) = runBlocking {
        ApiClient.api.listEmails("Bearer test", EmailListRequest(email, password, folder)).body()!!.data!!
    }

    /** Picks an entry of the inbox drawer's menu. */
    fun drawer(inbox: InboxActivity, item: Int) {
        inbox.findViewById<NavigationView>(R.id.navMenu).menu.performIdentifierAction(item, 0)
    }

    /** The dialog on screen, as the app's AlertDialog. */
    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    fun snackbar(activity: Activity): String? =
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
}
