/*
 * Builds the singletons that networking and storage share, and Hilt links them in a chain. The
 * Supabase client feeds the TokenProvider, the HTTP client uses that provider to attach and renew
 * tokens, and Retrofit combines the client with the one Json to create the API interface. The
 * database is a single instance. The DAO providers are unscoped and ask it again on each
 * injection.
 */
package app.navigation

import android.content.Context
import app.BuildConfig
import app.chat.DoppioApiService
import app.network.TokenAuthenticator
import app.session.dao.ActionItemDao
import app.session.dao.LocalAudioDao
import app.session.dao.NoteDao
import app.session.dao.SessionDao
import app.session.dao.SummaryDao
import app.session.dao.TranscriptDao
import app.update.InstallIdStore
import auth.TokenInterceptor
import auth.TokenProvider
import com.ralmeren.core.data.db.DoppioDatabase
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.auth.FlowType
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.functions.Functions
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The app-wide objects that are built from libraries: the backend's HTTP client and Retrofit
 * interface, the Supabase client, the JSON settings and the local database with its DAOs.
 * Project classes are built by their @Inject constructors.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    @Singleton
    fun json(): Json = Json { ignoreUnknownKeys = true }

    @Provides
    @Singleton
    fun supabase(): SupabaseClient = createSupabaseClient(BuildConfig.SUPABASE_URL, BuildConfig.SUPABASE_ANON_KEY) {
        install(Auth) {
            alwaysAutoRefresh = true
            // The one-time link and the recovery link come back as doppio://auth-callback
            // (app/navigation/MiscBlock.kt, branch 11).
            scheme = "doppio"
            host = "auth-callback"
            // With PKCE, the callback link carries a code that the client exchanges for the
            // session, not the tokens themselves.
            flowType = FlowType.PKCE
            enableLifecycleCallbacks = false
        }
        install(Functions)
    }

    @Provides
    @Singleton
    fun tokenProvider(supabase: SupabaseClient): TokenProvider = TokenProvider(supabase)

    @Provides
    @Singleton
    fun httpClient(tokens: TokenProvider): OkHttpClient {
        val logging = HttpLoggingInterceptor()
        // Keeps the bearer token out of anything the logger prints.
        logging.redactHeader("Authorization")
        // Connect timeout 15 s, read 150 s, write 120 s and 180 s for the whole call, with a ping
        // every 15 s on HTTP/2 connections. TokenInterceptor runs before the logger, so a logged
        // request already carries its redacted header. The authenticator runs when a response asks
        // for authentication.
        return OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(150, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS)
            .callTimeout(180, TimeUnit.SECONDS).pingInterval(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(TokenInterceptor(tokens)).authenticator(TokenAuthenticator(tokens))
            .addInterceptor(logging)
            .build()
    }

    @Provides
    @Singleton
    fun retrofit(client: OkHttpClient, json: Json): Retrofit =
        Retrofit.Builder().baseUrl(BuildConfig.API_BASE_URL.trimEnd('/') + "/").client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()

    @Provides
    @Singleton
    fun api(retrofit: Retrofit): DoppioApiService = retrofit.create(DoppioApiService::class.java)

    @Provides
    @Singleton
    fun installIds(@ApplicationContext context: Context): InstallIdStore = InstallIdStore(context)

    @Provides
    @Singleton
    fun database(@ApplicationContext context: Context): DoppioDatabase = DoppioDatabase.build(context)

    /**
     * Unscoped, like the DAO providers below it, so every injection takes the DAO from the one
     * singleton database.
     */
    @Provides
    fun localAudioDao(db: DoppioDatabase): LocalAudioDao = db.localAudioDao()

    @Provides
    fun sessionDao(db: DoppioDatabase): SessionDao = db.sessionDao()

    @Provides
    fun transcriptDao(db: DoppioDatabase): TranscriptDao = db.transcriptDao()

    @Provides
    fun summaryDao(db: DoppioDatabase): SummaryDao = db.summaryDao()

    @Provides
    fun actionItemDao(db: DoppioDatabase): ActionItemDao = db.actionItemDao()

    @Provides
    fun noteDao(db: DoppioDatabase): NoteDao = db.noteDao()
}
