/*
 * Covers signing in and out through the running app: password, one-time link, recovery link and
 * Google. It also covers LoginViewModel's input checks and error mapping, and the roles loaded
 * after sign-in. Each test starts the app signed out or signed in, then either taps through the
 * screens or calls the view model from the activity's ViewModelProvider, the instance the screens
 * use. Emailed links are fetched from the auth service's debug route and fed back through the
 * controller's newIntent, as the system would deliver them. Waits idle the main looper, where the
 * view model's work resumes.
 */
package login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import app.BuildConfig
import app.R
import app.chat.DoppioApiService
import app.voice.VoiceEnrolStorage
import auth.RoleRepository
import com.ralmeren.AppRunner
import io.github.jan.supabase.auth.auth
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import stubs.GoogleSignInStandIn
import stubs.Reply
import stubs.StandInServer
import stubs.StandIns

/**
 * The sign-in jobs from the program's start (MainActivity, App, the sign-in screens, the Hilt-built
 * LoginViewModel) with the real supabase-kt client against the auth and backend stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @get:Rule val compose = createEmptyComposeRule()

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var app: AppRunner
    /**
     * A getter, so each read asks the current activity's ViewModelProvider and gets the same
     * instance the screens hold.
     */
    private val vm: LoginViewModel get() = ViewModelProvider(app.activity)[LoginViewModel::class.java]
    /**
     * Used as the sign that the main screens are up.
     */
    private val mainScreens get() = context.getString(R.string.nav_tab_library)

    private fun start(email: String? = null, password: String? = null) {
        app = AppRunner(compose).start(email = email, password = password)
        // A signed-out start waits for the sign-in screen and a signed-in one for the main
        // screens, so each test begins on a settled screen.
        app.waitForText(if (email == null) "Continue with email" else mainScreens)
    }

    @After
    fun stop() {
        // The Google account is a static on GoogleSignInStandIn; resetting it keeps one test's
        // account from signing in the next.
        GoogleSignInStandIn.account = null
    }

    @Test
    fun passwordSignInOpensTheMainScreensAndAWrongPasswordShowsTheMappedError() {
        start()
        click("Continue with email")
        click(context.getString(R.string.login_with_basic_auth))
        compose.onNodeWithText("Email").performTextInput("demo@example.com")
        compose.onNodeWithText("Password").performTextInput("not-the-password")
        // The two matchers together pick the clickable button rather than any other node reading
        // "Sign in".
        compose.onNode(hasText("Sign in") and hasClickAction()).performClick()
        app.waitForText(context.getString(R.string.login_error_invalid_credentials))

        // The wrong password leaves the form in place with the mapped message, so replacing just
        // the password retries.
        compose.onNodeWithText("Password").performTextReplacement("demo-pass")
        compose.onNode(hasText("Sign in") and hasClickAction()).performClick()
        app.waitForText(mainScreens)
        assertEquals("demo@example.com", app.activity.supabase.auth.currentUserOrNull()?.email)
    }

    @Test
    fun theInputChecksStopASignInBeforeItIsSent() {
        start()
        enter("demo.example.com", "demo-pass")
        // Called on the view model directly, skipping the screen, to reach the check before any
        // request.
        vm.signInWithPassword()
        assertEquals(context.getString(R.string.login_error_invalid_email), vm.uiState.value.error)
        vm.submitMagicLink()
        assertEquals(context.getString(R.string.login_error_invalid_email), vm.uiState.value.error)

        // With a valid address but an empty password, the error changes to password required. busy
        // stays false and the session stays SignedOut, so no request was started.
        enter("demo@example.com", "")
        vm.signInWithPassword()
        assertEquals(context.getString(R.string.login_error_password_required), vm.uiState.value.error)
        assertEquals(false, vm.uiState.value.busy)
        assertEquals(SignInState.SignedOut, vm.session.value)
    }

    @Test
    fun theErrorMappingNamesKnownErrorsAndPassesOthersOn() {
        start()
        // Known server messages map to strings, null maps to error_gate, and an unknown message
        // passes through as given.
        assertEquals(context.getString(R.string.login_error_invalid_credentials), vm.localizeError("Invalid login credentials"))
        assertEquals(context.getString(R.string.login_error_user_already_exists), vm.localizeError("User already registered"))
        assertEquals(context.getString(R.string.error_gate), vm.localizeError(null))
        assertEquals("Email rate limit exceeded", vm.localizeError("Email rate limit exceeded"))
    }

    @Test
    fun aOneTimeLinkGoesToTheTypedAddressAndOpeningItSignsIn() {
        start()
        click("Continue with email")
        // The address as typed, with spaces and capitals: the link request carries it trimmed.
        compose.onNodeWithText("Email").performTextInput("  Link.User@Example.com ")
        click("Send sign-in link")
        app.waitForText("Check your email")
        // The auth helper keeps a pending auth type, sign_in here, until the returned link is
        // handled.
        assertEquals("sign_in", app.activity.auth.pendingAuthType())

        // The link comes back to MainActivity, which hands it to the client.
        app.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(sentLinks("link.user@example.com").last())))
        app.waitForText(mainScreens)
        assertEquals("link.user@example.com", app.activity.supabase.auth.currentUserOrNull()?.email)
        // Signed in with no recovery pending, so the marker is dropped.
        waitFor("the marker to clear") { app.activity.auth.pendingAuthType() == null }
    }

    @Test
    fun aRecoveryLinkSignsInAndTheNewPasswordIsSet() {
        // Created before start, so the account exists when the reset link is requested.
        StandIns.start().accounts.create("forgot@example.com", "old-password")
        start()
        click("Continue with email")
        click(context.getString(R.string.login_with_basic_auth))
        compose.onNodeWithText("Email").performTextInput("forgot@example.com")
        click("Forgot password?")
        app.waitForText(context.getString(R.string.login_magic_link_sent, "forgot@example.com"))

        // The link signs in through MainActivity and, the recovery being pending, opens settings.
        app.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(sentLinks("forgot@example.com").last())))
        // The save-password label shows that settings opened.
        app.waitForText(context.getString(R.string.settings_save_password))
        val auth = app.activity.auth
        // The marker is still recovery here, where the one-time-link test sees it cleared.
        assertEquals("recovery", auth.pendingAuthType())

        // Sets the new password through the auth helper, then signs out so the password can be
        // tried.
        runBlocking { auth.setOrAddPassword("new-password") }
        vm.signOut()
        waitFor("the sign-out") { vm.session.value == SignInState.SignedOut }
        // The sign-in form shows again before the new password is tried.
        app.waitForText("Forgot password?")
        enter("forgot@example.com", "new-password")
        vm.signInWithPassword()
        app.waitForText(mainScreens)
    }

    @Test
    fun googleSignInExchangesTheIdTokenForASession() {
        // With an account set, Google sign-in returns that user; the next test leaves it null so
        // no credential is found.
        GoogleSignInStandIn.account = "google.user@example.com"
        start()
        click("Continue with Google")
        app.waitForText(mainScreens)
        assertEquals("google.user@example.com", app.activity.supabase.auth.currentUserOrNull()?.email)
        // googleBusy is back to false after success.
        assertEquals(false, vm.googleBusy.value)
    }

    @Test
    fun googleSignInWithNoCredentialOnTheDeviceEndsInTheFailureMessage() {
        start()
        click("Continue with Google")
        // With no account set, the credential request fails and the generic error_gate message
        // shows.
        app.waitForText(context.getString(R.string.error_gate))
        assertEquals(SignInState.SignedOut, vm.session.value)
    }

    @Test
    fun signingInLoadsTheRolesAndSigningOutResetsThem() {
        start("admin@example.com", "admin-pass")
        val roles = vm.roleRepository
        // Roles load after sign-in without blocking it; loaded turns true once they have.
        waitFor("the roles") { roles.loaded.value }
        assertEquals("admin", roles.role.value)
        assertTrue(roles.isAdmin.value)

        vm.signOut()
        app.waitForText("Continue with email")
        // Sign-out sets loaded back to false.
        assertEquals(false, roles.loaded.value)
    }

    @Test
    fun aFailedRoleSyncAfterAnAdminSignedOutLeavesNoAdminRole() {
        start()
        // A backend whose sync-role names the account admin once and then fails.
        var syncs = 0
        // A separate local server on a fixed port, reached only by the RoleRepository built below.
        val backend = StandInServer("roles", "http://127.0.0.1:18109").apply {
            route("POST", "api/auth/sync-role") {
                if (syncs++ == 0) Reply.json(buildJsonObject { put("role", "admin") }) else Reply.error(500, "down")
            }
            start()
        }
        // ignoreUnknownKeys lets replies carry fields the API types do not declare.
        val json = Json { ignoreUnknownKeys = true }
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:18109/")
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
            .create(DoppioApiService::class.java)
        // Built by hand with the app's Supabase client but this test's API, so its role syncs go
        // only to the server above.
        val roles = RoleRepository(api, json, app.activity.supabase)
        try {
            runBlocking { roles.load() }
            assertTrue(roles.isAdmin.value)
            // What signing out does; the next account's sync then fails.
            roles.loaded.value = false
            runBlocking { roles.load() }
            // The failed sync must not keep the earlier admin: isAdmin is false and role is null.
            assertFalse(roles.isAdmin.value)
            assertNull(roles.role.value)
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            backend.stop()
        }
    }

    @Test
    fun signOutClearsTheLocalSessionAndShowsTheSignInScreen() {
        start("demo@example.com", "demo-pass")
        // The enrolment folder is created here so the test can check that sign-out deletes it.
        val enrolment = VoiceEnrolStorage(context).directory().apply { mkdirs() }
        vm.signOut()
        app.waitForText("Continue with email")
        assertNull(app.activity.supabase.auth.currentSessionOrNull())
        assertFalse(enrolment.exists())
    }

    private fun click(text: String) = compose.onNodeWithText(text).performClick()

    private fun enter(email: String, password: String) {
        vm.setEmail(email)
        // The password is written straight into form; only the address goes through setEmail.
        vm.form.update { it.copy(password = password) }
    }

    /** The links the auth stand-in would have emailed to [email]. */
    private fun sentLinks(email: String): List<String> {
        val request = Request.Builder().url("${BuildConfig.SUPABASE_URL}/debug/links?email=$email").build()
        // execute() blocks the test thread until the reply arrives, and use closes the response.
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        return Json.parseToJsonElement(body).jsonArray.map { it.jsonPrimitive.content }
    }

    /** Runs the main looper (where the view model's work resumes) until [condition] holds. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // Polls plain state by hand: it checks, idles the main looper and sleeps 20 ms between
        // checks. After 15 seconds, check throws IllegalStateException naming what was awaited.
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
