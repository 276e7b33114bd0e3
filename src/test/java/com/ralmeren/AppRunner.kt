/*
 * Drives MainActivity under Robolectric for the Compose tests. Start comes first: it starts
 * StandIns, resets the libraries' start-up singletons and builds the activity through to resumed.
 * It can then sign in through the activity's own Supabase client, and it waits for Compose to
 * settle. Later calls read the text of every semantics root, poll with the main looper idled on
 * each check, click icon-only controls by their height on screen, or draw the decor view to a PNG.
 * Only start sets controller, so activity and every helper that reaches it must be called after
 * start.
 */
package com.ralmeren

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.work.impl.WorkManagerImpl
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import java.io.File
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.StandIns

/**
 * Starts the program as the host would, against the stand-ins on this machine: MainActivity with
 * an optional intent, optionally signed in first. Used by the start command (StartApp) and the
 * tests of the jobs.
 */
class AppRunner(private val compose: ComposeTestRule) {
    /**
     * Reading this, or activity, before start throws, since the property is lateinit.
     */
    lateinit var controller: ActivityController<MainActivity>
    val activity: MainActivity get() = controller.get()

    /** Starts the stand-ins and MainActivity with [intent]; with [email] given, signs in first. */
    fun start(intent: Intent = Intent(), email: String? = null, password: String? = null): AppRunner {
        // Runs before the initializers and the activity, so whatever it sets up is in place when
        // they are created.
        StandIns.start()
        runStartupInitializers()
        // setup() takes the activity through create, start and resume, so its Compose content
        // exists before any sign-in.
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        if (email != null) {
            // runBlocking holds the test thread until the client's sign-in call returns; a null
            // password is sent as an empty string rather than skipping the call.
            runBlocking {
                activity.supabase.auth.signInWith(Email) {
                    this.email = email
                    this.password = password.orEmpty()
                }
            }
        }
        // Lets the recomposition the sign-in caused settle before returning this, so calls can be
        // chained.
        compose.waitForIdle()
        return this
    }

    /** Waits until [text] is on the screen (a substring of some node's text). */
    fun waitForText(text: String, timeoutMillis: Long = 15_000) {
        try {
            // A substring match: waiting for "Update" passes when a node reads "Update now".
            waitUntil(timeoutMillis) { screenText().any { it.contains(text) } }
        } catch (e: Throwable) {
            // On timeout the failure lists every text on screen at that moment, so it shows what
            // the app displayed instead.
            throw AssertionError("\"$text\" is not on the screen: ${screenText()}", e)
        }
    }

    /** Waits for [condition], letting the main looper run (the view models resume there). */
    fun waitUntil(timeoutMillis: Long = 15_000, condition: () -> Boolean) = compose.waitUntil(timeoutMillis) {
        // Idling the looper on each poll runs work posted there; the condition is checked only
        // after the queue drains.
        shadowOf(Looper.getMainLooper()).idle()
        condition()
    }

    /** Every text on the screen, top to bottom. */
    fun screenText(): List<String> {
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            // Text holds a list of annotated strings, so each is added; EditableText is a field's
            // current contents.
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            // Depth-first, parent before children, so the list follows the tree's order.
            node.children.forEach(::walk)
        }
        // The app's window, and any sheet or dialog over it, each have a root.
        compose.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach(::walk)
        return out
    }

    /**
     * Clicks a clickable control without a label (an icon button such as add or delete), the
     * lowest on the screen or the one [fromBottom] places above it.
     */
    fun clickUnlabelled(fromBottom: Int = 0) {
        // Every string contains the empty string, so hasText("", substring = true) matches any
        // node with text; its negation keeps the clickables that have none.
        val nodes = compose.onAllNodes(hasClickAction() and !hasText("", substring = true))
        // The sort puts the largest top edge first, so 0 is the lowest control. With icon buttons
        // at tops 100, 600 and 900, fromBottom = 1 picks the one at 600. The index kept is the
        // node's place in the fetched list, used to address nodes. A fromBottom past the count
        // throws.
        val index = nodes.fetchSemanticsNodes().withIndex().sortedByDescending { it.value.boundsInRoot.top }[fromBottom].index
        nodes[index].performClick()
    }

    /** Draws the window into a PNG at [file]. */
    fun screenshot(file: File) {
        val view = activity.window.decorView
        // coerceAtLeast(1) keeps createBitmap from throwing when the view is not laid out and
        // reports a width or height of 0.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        // PNG is lossless, so the quality of 100 has no effect; use closes the stream even if
        // compress throws.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

/**
 * Runs the libraries' start-up initializers (Supabase's session storage, WorkManager) as the
 * platform does from the manifest's provider; Robolectric does not. androidx.startup remembers what it ran in a
 * static, which a new process would not have: it is dropped first, so each test's application
 * gets storage of its own.
 */
fun runStartupInitializers() {
    // Clears AppInitializer's private singleton by reflection, so the next getInstance builds a
    // fresh one with no record of the components already run. If the field were renamed,
    // getDeclaredField would throw NoSuchFieldException.
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    // WorkManager keeps its instance in statics too; each application gets one of its own.
    listOf("sDefaultInstance", "sDelegatedInstance").forEach {
        // Both WorkManagerImpl statics are nulled, so initializing again builds an instance for
        // this application instead of keeping one from an earlier test.
        WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
    }
    // Creating the provider runs its onCreate, which runs the initializers the merged manifest
    // lists under that authority.
    Robolectric.setupContentProvider(InitializationProvider::class.java, "com.ralmeren.androidx-startup")
}
