/*
 * Checks MainActivity's first screens and how it maps intents to routes. Each test starts the app
 * through AppRunner. route calls the activity's private resolveNavigationRoute by reflection on
 * the running instance, so its side effects can be checked as well: a stored pending route and
 * cleared intent data.
 */
package com.ralmeren

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Release
import stubs.StandIns
import stubs.updates

/** The start, and how MainActivity turns an intent into a route. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule val compose = createEmptyComposeRule()

    private fun route(app: AppRunner, intent: Intent): String? {
        // The private method is looked up by name and parameter type; renaming it or changing its
        // signature makes this throw NoSuchMethodException rather than fail an assertion.
        val resolve = MainActivity::class.java.getDeclaredMethod("resolveNavigationRoute", Intent::class.java)
        resolve.isAccessible = true
        return resolve.invoke(app.activity, intent) as String?
    }

    private fun extra(name: String, value: String) = Intent().putExtra(name, value)

    private fun view(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url))

    @Test
    fun startsSignedOutOnTheSignInScreen() {
        AppRunner(compose).start().waitForText("Continue with email")
    }

    @Test
    fun aNewerReleaseIsOfferedAtStart() {
        val releases = StandIns.start().backend.updates.releases
        releases.clear()
        // One release with code 80 whose package is a temp file of 1000 zero bytes; the start
        // screen is expected to offer it.
        releases += Release(80, "0.9.80", 0, File.createTempFile("release", ".apk").apply { writeBytes(ByteArray(1000)) })
        try {
            AppRunner(compose).start().waitForText("Update now")
        } finally {
            releases.clear()
        }
    }

    @Test
    fun intentsBecomeRoutes() {
        val app = AppRunner(compose).start()
        assertEquals("library", route(app, extra("navigateTo", "library")))
        // An unknown name, and a path stepping out with "..", both give null, so only known
        // screens and well-formed session ids are routed.
        assertNull(route(app, extra("navigateTo", "nowhere")))
        assertEquals("session/abc-1", route(app, extra("navigateTo", "session/abc-1")))
        assertNull(route(app, extra("navigateTo", "session/../admin")))
        // A link is accepted in the app's own scheme or as a bare path; an https link to another
        // host gives null.
        assertEquals("session/abc", route(app, extra("link", "doppio://session/abc")))
        assertEquals("billing?tab=plans", route(app, extra("link", "/billing?tab=plans")))
        assertNull(route(app, extra("link", "https://elsewhere.example/x")))
        // A recovery auth callback is routed to settings.
        assertEquals("settings", route(app, view("doppio://auth-callback?code=c1&type=recovery")))
    }

    @Test
    fun aShareLinkWhileSignedOutIsKeptForAfterSignIn() {
        val app = AppRunner(compose).start()
        val intent = view("https://app.example/share/tok1")
        assertNull(route(app, intent))
        // A share link while signed out gives no route: the intent's data is cleared and the
        // target is stored in doppio_share under pending_route for after sign-in.
        assertNull(intent.data)
        val prefs = app.activity.getSharedPreferences("doppio_share", Context.MODE_PRIVATE)
        assertEquals("shared/tok1", prefs.getString("pending_route", null))
    }

    @Test
    fun aShareLinkWhileSignedInOpensAtOnce() {
        val app = AppRunner(compose).start(email = "demo@example.com", password = "demo-pass")
        assertEquals("shared/tok2", route(app, view("https://app.example/share/tok2")))
    }
}
