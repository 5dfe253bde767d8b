package com.tj.calendar.auspicious

import android.app.Activity
import android.os.Looper
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.util.ext.KeyValueStore
import backend.BackendServer
import com.tj.calendar.auspicious.ui.splash.SplashActivityZs
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Does what a phone does when the app's icon is tapped: the launcher intent opens the splash, the agreement
 * dialog is accepted when it shows, the 3 s of the splash pass, and the screen the splash opens is started.
 */
object Phone {

    /** Points the app's server settings at the backend stand-in. */
    fun useBackend(server: BackendServer) {
        KeyValueStore.put("base_url_1", server.url("/app/"))
        KeyValueStore.put("base_url_3", server.url("/jisu/"))
    }

    fun openSplash(): SplashActivityZs {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        return Robolectric.buildActivity(SplashActivityZs::class.java, launch).setup().get()
    }

    fun acceptAgreement() {
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_agree)?.performClick()
    }

    fun passSplash(splash: Activity): Activity {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(next.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, next).setup().get()
    }
}

/** Starts the backend stand-in around each test and points the app at it. */
class Backend : ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer().start()
        Phone.useBackend(server)
    }

    /** Lets the requests a test left under way finish before the server stops and the next test starts. */
    override fun after() {
        var seen = -1
        while (seen != server.answered.get()) {
            seen = server.answered.get()
            Thread.sleep(100)
        }
        server.stop()
    }
}
