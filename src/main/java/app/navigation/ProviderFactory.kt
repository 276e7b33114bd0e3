/*
 * Builds each object of the app graph on demand, choosing what to build by the id it was created
 * with. AppComponent wraps one instance per id in a caching provider. get() reads sibling
 * providers through owner, so dependencies are built first and then shared. For example, id 1
 * needs retrofit (2), which needs httpClient (3) and json (6); httpClient needs tokenProvider (4),
 * which needs supabaseClient (5). Ids are fixed: changing a case's id or result type breaks the
 * casts in every case that reads the matching AppComponent field.
 */
package app.navigation

import androidx.room.Room
import app.billing.AccountRepository
import app.billing.SessionRepository
import app.billing.SpaceRepository
import app.capture.CacheStore
import app.capture.Clock
import app.capture.LiveCaptureController
import app.capture.LiveRecorder
import app.capture.LocalSource
import app.capture.Recorder
import app.capture.RecordingService
import app.capture.RouteProvider
import app.capture.SessionManager
import app.capture.SettingsStore
import app.chat.ChatApi
import app.chat.DoppioApiService
import app.db.Migrations
import app.events.EventBus
import app.media.MediaFetcher
import app.network.TokenAuthenticator
import app.notify.Notifier
import app.share.FileExporter
import app.update.InstallIdStore
import app.update.UpdateManager
import app.voice.ConfigStore
import app.voice.Downloader
import app.voice.JobFactory
import app.voice.Storage
import app.voice.SyncManager
import app.voice.VoiceController
import app.voice.VoiceEnrolRepository
import auth.AuthSessionManager
import auth.GoogleSignIn
import auth.RoleRepository
import auth.TokenInterceptor
import auth.TokenProvider
import com.ralmeren.core.data.db.DoppioDatabase
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory
import dagger.internal.Preconditions
import dagger.internal.Provider
import io.github.jan.supabase.SupabaseClient
import io.github.jan.supabase.auth.Auth
import io.github.jan.supabase.createSupabaseClient
import io.github.jan.supabase.functions.Functions
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * Holds no state beyond its owner and id. Caching is left to the provider that wraps it, so
 * calling get() directly builds a new object each time.
 */
class ProviderFactory(val owner: AppComponent, val providerId: Int) : Provider<Any> {
  override fun get(): Any {
    // Each case returns the object for one id from 0 to 41 and reads its inputs from owner's
    // providers. Any other id throws AssertionError carrying the id.
    when (providerId) {
      // Ids 0, 10, 14, 22 and 23 return a ProviderEntry over this factory with indexes 0 to 4, and
      // AppComponent wraps exactly those ids in SingleCheck.
      0 -> {
        return ProviderEntry(this, 0)
      }
      1 -> {
        val retrofit = owner.retrofit.get() as Retrofit
        return retrofit.create(DoppioApiService::class.java)
      }
      // Trailing slashes are trimmed and exactly one is added back, because Retrofit rejects a
      // base URL that does not end in '/'. A base ending in two slashes therefore ends up with
      // one.
      2 -> {
        val client = owner.httpClient.get() as OkHttpClient
        // Request and response bodies go through the shared Json, so its lenient key handling
        // applies to every API call.
        val json = owner.json.get() as Json
        return Retrofit.Builder().baseUrl("https://service.example".trimEnd('/') + "/").client(client)
            .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
            .build()
      }
      // TokenInterceptor runs on every request. OkHttp consults the authenticator only when a
      // response demands authentication, such as a 401.
      3 -> {
        val tokenProvider = owner.tokenProvider.get() as TokenProvider
        val tokenInterceptor = TokenInterceptor(tokenProvider)
        // Reading the DoubleCheck provider a second time returns the same TokenProvider, so the
        // interceptor and the authenticator share one token source.
        val authTokenProvider = owner.tokenProvider.get() as TokenProvider
        val authenticator = TokenAuthenticator(authTokenProvider)
        val loggingInterceptor = HttpLoggingInterceptor()
        // The logging interceptor is added after the token interceptor, so it sees the
        // Authorization header; redacting the header keeps the token out of logs.
        loggingInterceptor.redactHeader("Authorization")
        // A single read may wait 150 s and a write 120 s, but callTimeout caps the whole call,
        // retries and redirects included, at 180 s. retryOnConnectionFailure lets OkHttp retry
        // quietly when a connection fails.
        return OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(150, TimeUnit.SECONDS).writeTimeout(120, TimeUnit.SECONDS)
            .callTimeout(180, TimeUnit.SECONDS).pingInterval(15, TimeUnit.SECONDS)
            .retryOnConnectionFailure(true)
            .addInterceptor(tokenInterceptor).authenticator(authenticator)
            .addInterceptor(loggingInterceptor)
            .build()
      }
      // TokenProvider is built from the same scoped Supabase client that every other Supabase
      // consumer receives.
      4 -> {
        val supabaseClient = owner.supabaseClient.get() as SupabaseClient
        return TokenProvider(supabaseClient)
      }
      // Installs the Auth plugin with alwaysAutoRefresh on, plus Functions. Because the provider
      // is DoubleCheck-scoped, the app has a single client.
      5 -> {
        val install = createSupabaseClient("https://backend.example", "SUPABASE_ANON_KEY") {
          install(Auth) {
            alwaysAutoRefresh = true
          }
          install(Functions)
        }
        return install
      }
      // ignoreUnknownKeys makes decoding skip JSON fields that the target classes do not declare,
      // instead of throwing.
      6 -> {
        val json = Json {
          ignoreUnknownKeys = true
        }
        return json
      }
      7 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        val name = "doppio.db"
        // Upgrading from version 1 or 2, or any downgrade, drops and recreates the tables. Other
        // upgrades run the listed migrations, and Room fails at open if no migration path covers
        // the step. build() does not open the file; that happens on first access.
        return Room.databaseBuilder(context, DoppioDatabase::class.java, name)
            .fallbackToDestructiveMigrationFrom(1, 2)
            .fallbackToDestructiveMigrationOnDowngrade()
            .addMigrations(Migrations.first, Migrations.second, Migrations.third,
                Migrations.fourth, Migrations.fifth)
            .build()
      }
      // The preferences field holds the InstallIdStore built by id 9; the cast fails if that case
      // returns anything else.
      8 -> {
        val api = owner.api.get() as DoppioApiService
        val json = owner.json.get() as Json
        val installIdStore = owner.preferences.get() as InstallIdStore
        return SpaceRepository(api, json, installIdStore)
      }
      9 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        return InstallIdStore(context)
      }
      10 -> {
        return ProviderEntry(this, 1)
      }
      // SessionRepository takes the database and six DAOs. Every database.get() returns the one
      // scoped instance, so all the DAOs come from the same database.
      11 -> {
        val api = owner.api.get() as DoppioApiService
        val json = owner.json.get() as Json
        val db = owner.database.get() as DoppioDatabase
        val sessionDao = owner.sessionDao()
        val waypointDb = owner.database.get() as DoppioDatabase
        val waypointDao = Preconditions.checkNotNullFromProvides(waypointDb.waypointDao())
        val activityDb = owner.database.get() as DoppioDatabase
        val activityDao = Preconditions.checkNotNullFromProvides(activityDb.activityDao())
        val tagDb = owner.database.get() as DoppioDatabase
        val tagDao = Preconditions.checkNotNullFromProvides(tagDb.tagDao())
        val videoDb = owner.database.get() as DoppioDatabase
        val videoDao = Preconditions.checkNotNullFromProvides(videoDb.videoDao())
        val databaseDao = AppComponent.databaseDao(owner)
        // Building this also builds cacheStore (12), notifier (13) and repository (8) if nothing
        // has read them yet.
        val cacheStore = owner.cacheStore.get() as CacheStore
        val notifier = owner.notifier.get() as Notifier
        val repository = owner.repository.get() as SpaceRepository
        return SessionRepository(api, json, db, sessionDao, waypointDao, activityDao, tagDao,
            videoDao, databaseDao, cacheStore, notifier, repository)
      }
      12 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        return CacheStore(context)
      }
      13 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        return Notifier(context)
      }
      14 -> {
        return ProviderEntry(this, 2)
      }
      // The recorder pulls in recordingService (16), localSource (17), syncManager (18) and clock
      // (21). syncManager in turn needs storage (19) and configStore (20), and configStore reuses
      // that same storage.
      15 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        val api = owner.api.get() as DoppioApiService
        val json = owner.json.get() as Json
        val recordingService = owner.recordingService.get() as RecordingService
        val localSource = owner.localSource.get() as LocalSource
        val syncManager = owner.syncManager.get() as SyncManager
        val clock = owner.clock.get() as Clock
        return Recorder(context, api, json, recordingService, localSource, syncManager, clock)
      }
      16 -> {
        val httpClient = owner.httpClient.get() as OkHttpClient
        val json = owner.json.get() as Json
        return RecordingService(httpClient, json)
      }
      17 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        return LocalSource(context)
      }
      18 -> {
        val storage = owner.storage.get() as Storage
        val configStore = owner.configStore.get() as ConfigStore
        val api = owner.api.get() as DoppioApiService
        val json = owner.json.get() as Json
        val localSource = owner.localSource.get() as LocalSource
        return SyncManager(storage, configStore, api, json, localSource)
      }
      19 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        return Storage(context)
      }
      20 -> {
        val storage = owner.storage.get() as Storage
        return ConfigStore(storage)
      }
      21 -> {
        return Clock()
      }
      22 -> {
        return ProviderEntry(this, 3)
      }
      23 -> {
        return ProviderEntry(this, 4)
      }
      // Reads downloader (25), so the enrolment repository shares the scoped Downloader.
      24 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        val api = owner.api.get() as DoppioApiService
        val json = owner.json.get() as Json
        val configStore = owner.configStore.get() as ConfigStore
        val downloader = owner.downloader.get() as Downloader
        return VoiceEnrolRepository(context, api, json, configStore, downloader)
      }
      25 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        val json = owner.json.get() as Json
        return Downloader(context, json)
      }
      // databaseService (27) is the most connected node. Resolving it here can build the HTTP
      // stack, the database, the repositories and the recorder before SessionManager itself.
      26 -> {
        val cacheStore = owner.cacheStore.get() as CacheStore
        val databaseDao = AppComponent.databaseDao(owner)
        val databaseService = owner.databaseService.get() as LiveCaptureController
        val sessionDao = owner.sessionDao()
        val syncRepository = owner.syncRepository.get() as SessionRepository
        val recorder = owner.recorder.get() as Recorder
        val localSource = owner.localSource.get() as LocalSource
        return SessionManager(cacheStore, databaseDao, databaseService, sessionDao, syncRepository,
            recorder, localSource)
      }
      27 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        val recordingDao = owner.recordingDao.get() as LiveRecorder
        val api = owner.api.get() as DoppioApiService
        val json = owner.json.get() as Json
        val httpClient = owner.httpClient.get() as OkHttpClient
        val syncRepository = owner.syncRepository.get() as SessionRepository
        val repository = owner.repository.get() as SpaceRepository
        val settingsStore = owner.settingsStore.get() as SettingsStore
        val recordingService = owner.recordingService.get() as RecordingService
        val syncManager = owner.syncManager.get() as SyncManager
        val recorder = owner.recorder.get() as Recorder
        val clock = owner.clock.get() as Clock
        val localSource = owner.localSource.get() as LocalSource
        val routeProvider = owner.routeProvider.get() as RouteProvider
        // Passed as its Provider, not resolved, so building the controller does not itself build
        // the AccountRepository of id 31; that object is created at its first get().
        val lifecycleOwner = owner.lifecycleOwner
        return LiveCaptureController(context, recordingDao, api, json, httpClient, syncRepository,
            repository, settingsStore, recordingService, syncManager, recorder, clock, localSource,
            routeProvider, lifecycleOwner)
      }
      // The recordingDao field holds this LiveRecorder, which is the type id 27 casts it to.
      28 -> {
        val cacheStore = owner.cacheStore.get() as CacheStore
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        return LiveRecorder(cacheStore, context)
      }
      29 -> {
        return SettingsStore()
      }
      30 -> {
        val api = owner.api.get() as DoppioApiService
        val localSource = owner.localSource.get() as LocalSource
        return RouteProvider(api, localSource)
      }
      31 -> {
        val api = owner.api.get() as DoppioApiService
        val json = owner.json.get() as Json
        val installIdStore = owner.preferences.get() as InstallIdStore
        val notifier = owner.notifier.get() as Notifier
        return AccountRepository(api, json, installIdStore, notifier)
      }
      32 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        val api = owner.api.get() as DoppioApiService
        val json = owner.json.get() as Json
        val installIdStore = owner.preferences.get() as InstallIdStore
        return UpdateManager(context, api, json, installIdStore)
      }
      // Reads downloader (25), supabaseClient (5) and mediaFetcher (34); the result is stored in
      // the playerFactory field.
      33 -> {
        val downloader = owner.downloader.get() as Downloader
        val supabaseClient = owner.supabaseClient.get() as SupabaseClient
        val mediaFetcher = owner.mediaFetcher.get() as MediaFetcher
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        return AuthSessionManager(downloader, supabaseClient, mediaFetcher, context)
      }
      34 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        val api = owner.api.get() as DoppioApiService
        val supabaseClient = owner.supabaseClient.get() as SupabaseClient
        return MediaFetcher(context, api, supabaseClient)
      }
      35 -> {
        val api = owner.api.get() as DoppioApiService
        val installIdStore = owner.preferences.get() as InstallIdStore
        return EventBus(api, installIdStore)
      }
      36 -> {
        val httpClient = owner.httpClient.get() as OkHttpClient
        val json = owner.json.get() as Json
        return ChatApi(httpClient, json)
      }
      37 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        val api = owner.api.get() as DoppioApiService
        return FileExporter(context, api)
      }
      38 -> {
        val api = owner.api.get() as DoppioApiService
        val json = owner.json.get() as Json
        val supabaseClient = owner.supabaseClient.get() as SupabaseClient
        return RoleRepository(api, json, supabaseClient)
      }
      // The logger field holds this GoogleSignIn, which shares the single Supabase client with ids
      // 4, 33, 34 and 38.
      39 -> {
        val supabaseClient = owner.supabaseClient.get() as SupabaseClient
        return GoogleSignIn(supabaseClient)
      }
      // JobFactory here and SettingsStore at id 29 take no inputs, yet both are wrapped in
      // DoubleCheck, so each exists only once.
      40 -> {
        return JobFactory()
      }
      // VoiceController shares the scoped Storage with SyncManager, and the scoped ConfigStore
      // with SyncManager and id 24.
      41 -> {
        val context = ApplicationContextModule_ProvideContextFactory.provideContext(owner.parent)
        val storage = owner.storage.get() as Storage
        val configStore = owner.configStore.get() as ConfigStore
        return VoiceController(context, storage, configStore)
      }
      else -> throw AssertionError(providerId)
    }
  }
}
