/*
 * Starts the app through the package manager's launch intent, follows the splash's hand-off to
 * HomeActivityKotlin, then opens the drawer, printing the visible text of each screen. The helpers
 * collect only views that are shown, so drawer entries count only after the drawer has opened.
 * Activities are built from the class named in each intent, so the test follows whatever screen
 * the app actually starts.
 */
package com.dravito.digitalsignature

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.cardview.widget.CardView
import com.dravito.digitalsignature.kotlin.HomeActivityKotlin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app from its launcher activity, as a user does, and prints what each screen shows
 * (the README's start command runs this class alone).
 */
@RunWith(RobolectricTestRunner::class)
class StartAppTest {
    private fun shown(v: View): List<View> =
        if (!v.isShown) emptyList() else listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())

    private fun print(title: String, a: Activity): List<String> {
        // Blank texts are dropped so empty labels do not pad the printout, and the list is
        // returned for assertions.
        val texts = shown(a.window.decorView).mapNotNull { (it as? TextView)?.text?.toString() }.filter { it.isNotBlank() }
        println("== $title (${a.javaClass.simpleName}):\n  " + texts.joinToString("\n  "))
        return texts
    }

    @Suppress("UNCHECKED_CAST")
    private fun start(intent: Intent) =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    @Test
    fun launcherShowsTheSplashThenHome() {
        val app = RuntimeEnvironment.getApplication()
        val splash = start(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        print("launcher", splash)
        // The splash starts the home screen from a background coroutine.
        var next: Intent? = null
        // Polls for five seconds of real time in 20 ms steps without advancing the looper, because
        // the start comes from a coroutine rather than from a posted message.
        val deadline = System.currentTimeMillis() + 5000
        while (next == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            next = shadowOf(splash).nextStartedActivity
        }
        assertTrue(splash.isFinishing)
        // next!! fails here if the splash started nothing before the deadline.
        val home = start(next!!) as HomeActivityKotlin
        val cards = shown(home.window.decorView).filterIsInstance<CardView>()
        // Seven cards are visible on the home screen when it first shows.
        assertEquals(7, cards.size)
        print("home", home)
        // The toolbar's navigation icon has no id, so the test finds it as the toolbar's first
        // ImageButton child.
        val icon = home.toolbar.let { t -> (0 until t.childCount).map { t.getChildAt(it) } }.first { it is ImageButton }
        icon.performClick()
        // The drawer slides in over a second; one frame at its end lets it settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        home.binding.drawerLayout.computeScroll()
        shadowOf(Looper.getMainLooper()).idle()
        val drawer = print("home, drawer open", home)
        // containsAll lets the drawer show other texts as well, such as a header.
        assertTrue(drawer.containsAll(listOf("Sign PDF", "Sign Image", "View PDF", "Make Signature", "Library", "Privacy Policy", "About Us", "Share")))
    }
}
