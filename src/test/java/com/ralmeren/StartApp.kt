/*
 * Runs the app once on request and reports what it shows. System properties build the intent and
 * the optional sign-in, AppRunner starts the activity, and the result is saved as a screenshot and
 * printed as screen text.
 */
package com.ralmeren

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The start command (README): starts the stand-ins and MainActivity under Robolectric, with the
 * intent the system properties give (start.navigateTo, start.link, start.data; start.email and
 * start.password sign in first), waits start.waitFor's text if given, then saves a screenshot to
 * target/screenshots/start.png and prints the screen's text. Not one of the tests: it runs only
 * when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val intent = Intent(Intent.ACTION_MAIN)
        System.getProperty("start.navigateTo")?.let { intent.putExtra("navigateTo", it) }
        System.getProperty("start.link")?.let { intent.putExtra("link", it) }
        // start.data also switches the action to VIEW, as a link opened from outside would arrive;
        // extras already set are kept.
        System.getProperty("start.data")?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        val app = AppRunner(compose).start(intent, System.getProperty("start.email"), System.getProperty("start.password"))
        System.getProperty("start.waitFor")?.let { app.waitForText(it) }
        // Settles any recomposition after the optional wait, so the screenshot shows the final
        // frame.
        compose.waitForIdle()
        // screenshot.dir overrides the folder; the default is relative to the working directory.
        val shot = File(System.getProperty("screenshot.dir", "target/screenshots"), "start.png")
        app.screenshot(shot)
        println("== screenshot: ${shot.absolutePath}")
        println("== screen text:")
        app.screenText().forEach { println(it) }
    }
}
