/*
 * Assembles the app's repositories the way Hilt's graph does. The property initialisers run in
 * order first, building the Supabase client, the Retrofit API over an OkHttp client with a token
 * provider, the Room database and the repositories that share it. The init block then creates a
 * fresh account and signs in through the Supabase client before the object is handed out. backend
 * reads that account's library from the backend each time it is used.
 */
package app.billing

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.capture.AudioFileCache
import app.navigation.AppModule
import app.update.InstallIdStore
import app.widget.WidgetUpdater
import com.ralmeren.runStartupInitializers
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import java.util.UUID
import kotlinx.coroutines.runBlocking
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
        runStartupInitializers()
        AppModule.supabase()
    }
    /**
     * API calls go through the token provider made from this same Supabase client, so they act for
     * the account that init signs in.
     */
    val api = AppModule.api(AppModule.retrofit(AppModule.httpClient(AppModule.tokenProvider(supabase)), json))
    val db = AppModule.database(context)
    val installIds = InstallIdStore(context)
    val widget = WidgetUpdater(context)
    val spaces = SpaceRepository(api, json, installIds)
    /**
     * This is the same SpaceRepository instance as spaces, so a space chosen there is the one the
     * session calls see.
     */
    val sessions = SessionRepository(
        api, json, db, db.localAudioDao(), db.transcriptDao(), db.summaryDao(), db.actionItemDao(), db.noteDao(),
        db.sessionDao(), AudioFileCache(context), widget, spaces,
    )
    val billing = BillingRepository(api, json, installIds, widget)

    init {
        val email = "new-${UUID.randomUUID()}@example.com"
        account = StandIns.start().accounts.create(email, "secret-pass")
        // runBlocking makes construction wait for the sign-in, so every SignedInApp is already
        // signed in when the caller gets it.
        runBlocking {
            supabase.auth.signInWith(Email) {
                this.email = email
                password = "secret-pass"
            }
        }
    }

    /** The account's data on the backend, where the recording and import jobs put its sessions. */
    val backend: Library get() = Libraries.of(account)
}
