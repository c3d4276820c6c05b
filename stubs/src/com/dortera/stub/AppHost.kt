/*
 * The app's start on this machine, where Robolectric stands in for the device: runs the stand-in
 * server, starts the activity that the manifest's launcher intent names, and prints what its
 * screen shows. With -Dstart.login=email:password it signs in through that screen and prints the
 * screen that opens. Run through Maven: mvn test -Dtest=AppHost
 */
package com.dortera.stub

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dortera.mail.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppHost {
    @Test
    fun start() {
        StandInServer.start()
        val app = RuntimeEnvironment.getApplication()
        val screen = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        System.getProperty("start.login")?.let { login ->
            screen.findViewById<TextView>(R.id.emailInput).text = login.substringBefore(':')
            screen.findViewById<TextView>(R.id.passwordInput).text = login.substringAfter(':')
            screen.findViewById<View>(R.id.loginButton).performClick()
            settle()
            shadowOf(screen).nextStartedActivity?.let { open(it) } ?: show(screen)
        }
    }

    private fun open(intent: android.content.Intent): Activity {
        val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        settle()
        // A screen that hands straight on to another (login when signed in) shows that one.
        if (activity.isFinishing) shadowOf(activity).nextStartedActivity?.let { return open(it) }
        show(activity)
        return activity
    }

    /** Lets the main looper run while the server's answers come back. */
    private fun settle() {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.simpleName}: ${activity.title}")
        print(activity.window.decorView)
    }

    /** Each visible text in layout order: [hint: text] for a field, (text) for a button. */
    private fun print(view: View) {
        if (view.visibility != View.VISIBLE) return
        when (view) {
            is EditText -> println("[${view.hint ?: ""}: ${view.text}]")
            is Button -> println("(${view.text})")
            is TextView -> if (view.text.isNotEmpty()) println(view.text)
            is ViewGroup -> (0 until view.childCount).forEach { print(view.getChildAt(it)) }
        }
    }
}
