package com.dortera.mail

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.Glide
import com.dortera.stub.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Drives the app as its user would: from the manifest's launcher, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
abstract class Driver {
    val app: Application get() = RuntimeEnvironment.getApplication()

    @Before
    fun standIn() {
        StandInServer.start()
        StandInServer.reset()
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
        var intent = shadowOf(from).nextStartedActivity
        if (intent == null) idleUntil("${type.simpleName} to start") { shadowOf(from).peekNextStartedActivity() != null }
        intent = intent ?: shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component?.className)
        return Robolectric.buildActivity(type, intent).setup().get().also { idle() }
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun type(view: TextView, text: String) {
        view.text = text
    }

    /** The texts of every visible TextView under [root], in layout order. */
    fun texts(root: View): List<String> = when {
        root.visibility != View.VISIBLE -> emptyList()
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        root is TextView -> listOf(root.text.toString())
        else -> emptyList()
    }

    fun snackbar(activity: Activity): String? =
        activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
}
