package app.billing

import android.content.Context
import android.os.Looper
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.capture.AudioFileCache
import app.home.HomeViewModel
import app.navigation.AppModule
import app.payment.ui.PushService
import app.update.InstallIdStore
import app.voice.VoiceEnrolStorage
import app.widget.WidgetUpdater
import auth.AuthSession
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.Account
import stubs.Libraries
import stubs.Library
import stubs.StandIns

/**
 * The app's objects built the way Hilt builds them (AppModule's providers and the @Inject
 * constructors), for a new account signed in through the auth stand-in and served by the backend
 * stand-in. Call under Robolectric.
 */
class SignedInApp {
    val context: Context = ApplicationProvider.getApplicationContext()
    val account: Account
    val json = AppModule.json()
    val supabase = run {
        // What androidx.startup does at the app's start (supabase-kt's settings need it).
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.ralmeren.androidx-startup")
        AppModule.supabase()
    }
    val api = AppModule.api(AppModule.retrofit(AppModule.httpClient(AppModule.tokenProvider(supabase)), json))
    val db = AppModule.database(context)
    val installIds = InstallIdStore(context)
    val widget = WidgetUpdater(context)
    val spaces = SpaceRepository(api, json, installIds)
    val sessions = SessionRepository(
        api, json, db, db.localAudioDao(), db.transcriptDao(), db.summaryDao(), db.actionItemDao(), db.noteDao(),
        db.sessionDao(), AudioFileCache(context), widget, spaces,
    )
    val billing = BillingRepository(api, json, installIds, widget)

    init {
        val email = "new-${UUID.randomUUID()}@example.com"
        account = StandIns.start().accounts.create(email, "secret-pass")
        runBlocking {
            supabase.auth.signInWith(Email) {
                this.email = email
                password = "secret-pass"
            }
        }
    }

    /** The account's data on the backend, where the recording and import jobs put its sessions. */
    val backend: Library get() = Libraries.of(account)

    fun homeViewModel() = HomeViewModel(
        sessions, billing, AuthSession(VoiceEnrolStorage(context), supabase, PushService(context, api, supabase), context),
        api, json, installIds, spaces,
    )

    /** Runs the main looper until [read] gives a value (view models resume on the main thread). */
    fun <T : Any> await(read: () -> T?): T {
        val end = System.currentTimeMillis() + 15_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            read()?.let { return it }
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }
}
