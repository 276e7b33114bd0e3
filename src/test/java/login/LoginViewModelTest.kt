package login

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.BuildConfig
import app.R
import app.billing.SessionRepository
import app.billing.SpaceRepository
import app.capture.AudioFileCache
import app.navigation.AppModule
import app.navigation.SignInNav
import app.payment.ui.PushService
import app.ui.theme.ThemeHost
import app.update.InstallIdStore
import app.voice.VoiceEnrolStorage
import app.widget.WidgetUpdater
import auth.AuthSession
import auth.GoogleSignIn
import auth.RoleRepository
import com.ralmeren.core.data.db.DoppioDatabase
import com.ralmeren.runStartupInitializers
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.handleDeeplinks
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.GoogleSignInStandIn
import stubs.StandIns

/**
 * The sign-in jobs through [LoginViewModel], built from the program's own objects the way AppModule
 * and the @Inject constructors build them, with the real supabase-kt client against the auth and
 * backend stand-ins.
 */
@RunWith(RobolectricTestRunner::class)
class LoginViewModelTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val compose = createComposeRule()

    /** The compose rule's host activity, which the app's manifest does not declare, is declared first. */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            shadowOf(context.packageManager).addActivityIfNotPresent(ComponentName(context, ComponentActivity::class.java))
        }
    }).around(compose)

    private lateinit var supabase: SupabaseClient
    private lateinit var db: DoppioDatabase
    private lateinit var auth: AuthSession
    private lateinit var roles: RoleRepository
    private lateinit var vm: LoginViewModel

    @Before
    fun start() {
        StandIns.start()
        // What the platform does at start from the manifest's androidx.startup provider.
        runStartupInitializers()
        supabase = AppModule.supabase()
        val json = AppModule.json()
        val api = AppModule.api(AppModule.retrofit(AppModule.httpClient(AppModule.tokenProvider(supabase)), json))
        db = AppModule.database(context)
        val sessions = SessionRepository(
            api, json, db, db.localAudioDao(), db.transcriptDao(), db.summaryDao(), db.actionItemDao(), db.noteDao(),
            db.sessionDao(), AudioFileCache(context), WidgetUpdater(context), SpaceRepository(api, json, InstallIdStore(context)),
        )
        val push = PushService(context, api, supabase)
        auth = AuthSession(VoiceEnrolStorage(context), supabase, push, context)
        roles = RoleRepository(api, json, supabase)
        vm = LoginViewModel(context, auth, sessions, roles, GoogleSignIn(supabase), push)
        // The client loads its stored session when the app comes to the foreground.
        Robolectric.buildActivity(Activity::class.java).setup()
        waitFor("the stored session to load") { vm.session.value == SignInState.SignedOut }
    }

    @After
    fun stop() {
        GoogleSignInStandIn.account = null
        db.close()
        // The client's storage outlives the test's application (androidx.startup set it up once).
        runBlocking {
            supabase.auth.clearSession()
            supabase.close()
        }
    }

    @Test
    fun passwordSignInOpensTheMainScreensAndAWrongPasswordShowsTheMappedError() {
        enter("demo@example.com", "not-the-password")
        vm.signInWithPassword()
        waitFor("the error") { vm.uiState.value.error != null }
        assertEquals(context.getString(R.string.login_error_invalid_credentials), vm.uiState.value.error)
        assertEquals(SignInState.SignedOut, vm.session.value)

        enter("demo@example.com", "demo-pass")
        vm.signInWithPassword()
        waitFor("the sign-in") { vm.session.value == SignInState.SignedIn }
        assertEquals("demo@example.com", supabase.auth.currentUserOrNull()?.email)
        assertEquals(false, vm.uiState.value.busy)
    }

    @Test
    fun theInputChecksStopASignInBeforeItIsSent() {
        enter("demo.example.com", "demo-pass")
        vm.signInWithPassword()
        assertEquals(context.getString(R.string.login_error_invalid_email), vm.uiState.value.error)
        vm.submitMagicLink()
        assertEquals(context.getString(R.string.login_error_invalid_email), vm.uiState.value.error)

        enter("demo@example.com", "")
        vm.signInWithPassword()
        assertEquals(context.getString(R.string.login_error_password_required), vm.uiState.value.error)
        assertEquals(false, vm.uiState.value.busy)
        assertEquals(SignInState.SignedOut, vm.session.value)
    }

    @Test
    fun theErrorMappingNamesKnownErrorsAndPassesOthersOn() {
        assertEquals(context.getString(R.string.login_error_invalid_credentials), vm.localizeError("Invalid login credentials"))
        assertEquals(context.getString(R.string.login_error_user_already_exists), vm.localizeError("User already registered"))
        assertEquals(context.getString(R.string.error_gate), vm.localizeError(null))
        assertEquals("Email rate limit exceeded", vm.localizeError("Email rate limit exceeded"))
    }

    @Test
    fun aOneTimeLinkGoesToTheTypedAddressAndOpeningItSignsIn() {
        compose.setContent { ThemeHost.apply { SignInNav(viewModel = vm) } }
        compose.onNodeWithText("Continue with email").performClick()
        // The address as typed, with spaces and capitals: the link request carries it trimmed.
        compose.onNodeWithText("Email").performTextInput("  Link.User@Example.com ")
        compose.onNodeWithText("Send sign-in link").performClick()
        waitFor("the link-sent step") { vm.uiState.value.step == Step.LinkSent }
        compose.onNodeWithText("Check your email").assertExists()
        assertEquals("sign_in", auth.pendingAuthType())

        openLink(sentLinks("link.user@example.com").single())
        waitFor("the sign-in") { vm.session.value == SignInState.SignedIn }
        assertEquals("link.user@example.com", supabase.auth.currentUserOrNull()?.email)
        // Signed in without a pending recovery, so the marker is dropped.
        waitFor("the marker to clear") { auth.pendingAuthType() == null }
    }

    @Test
    fun aRecoveryLinkSignsInAndTheNewPasswordIsSet() {
        StandIns.start().accounts.create("forgot@example.com", "old-password")
        vm.resendMagicLink("forgot@example.com")
        waitFor("the notice") { vm.uiState.value.notice != null }
        assertEquals(context.getString(R.string.login_magic_link_sent, "forgot@example.com"), vm.uiState.value.notice)

        openLink(sentLinks("forgot@example.com").single())
        waitFor("the sign-in") { vm.session.value == SignInState.SignedIn }
        // The recovery stays pending, which is what sends the link's user to settings.
        assertEquals("recovery", auth.pendingAuthType())

        runBlocking { auth.setOrAddPassword("new-password") }
        vm.signOut()
        waitFor("the sign-out") { vm.session.value == SignInState.SignedOut }
        enter("forgot@example.com", "new-password")
        vm.signInWithPassword()
        waitFor("the sign-in with the new password") { vm.session.value == SignInState.SignedIn }
    }

    @Test
    fun googleSignInExchangesTheIdTokenForASession() {
        GoogleSignInStandIn.account = "google.user@example.com"
        vm.signInWithGoogle(context)
        assertEquals(true, vm.googleBusy.value)
        waitFor("the sign-in") { vm.session.value == SignInState.SignedIn }
        assertEquals("google.user@example.com", supabase.auth.currentUserOrNull()?.email)
        assertEquals(false, vm.googleBusy.value)
    }

    @Test
    fun googleSignInWithNoCredentialProviderRaisesTheFailureSignal() {
        vm.signInWithGoogle(context)
        waitFor("the request to end") { !vm.googleBusy.value }
        runBlocking { vm.cancelled.first() }
        assertEquals(SignInState.SignedOut, vm.session.value)
    }

    @Test
    fun signingInLoadsTheRolesAndSigningOutResetsThem() {
        enter("admin@example.com", "admin-pass")
        vm.signInWithPassword()
        waitFor("the roles") { roles.loaded.value }
        assertEquals("admin", roles.role.value)
        assertTrue(roles.isAdmin.value)

        vm.signOut()
        waitFor("the sign-out") { vm.session.value == SignInState.SignedOut }
        assertEquals(false, roles.loaded.value)
    }

    @Test
    fun signOutClearsTheLocalSession() {
        enter("demo@example.com", "demo-pass")
        vm.signInWithPassword()
        waitFor("the sign-in") { vm.session.value == SignInState.SignedIn }

        vm.signOut()
        waitFor("the sign-out") { vm.session.value == SignInState.SignedOut }
        assertNull(supabase.auth.currentSessionOrNull())
    }

    private fun enter(email: String, password: String) {
        vm.setEmail(email)
        vm.form.update { it.copy(password = password) }
    }

    /** The links the auth stand-in would have emailed to [email]. */
    private fun sentLinks(email: String): List<String> {
        val request = Request.Builder().url("${BuildConfig.SUPABASE_URL}/debug/links?email=$email").build()
        val body = OkHttpClient().newCall(request).execute().use { it.body!!.string() }
        return Json.parseToJsonElement(body).jsonArray.map { it.jsonPrimitive.content }
    }

    /** Opens a link as MainActivity hands it on: to the client's deep-link handling. */
    private fun openLink(link: String) {
        assertTrue(link, link.startsWith("doppio://auth-callback"))
        supabase.handleDeeplinks(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }

    /** Runs the main looper (where the view model's work resumes) until [condition] holds. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
