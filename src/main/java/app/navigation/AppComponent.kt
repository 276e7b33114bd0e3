/*
 * Holds the app-wide object graph as a set of lazily created providers. Each provider is a
 * ProviderFactory that carries this component and a numeric id, and the id picks which object to
 * build. When a provider is read, its factory reads the other providers it needs from this
 * component, so a first request can build a whole chain. For example, reading api builds the
 * Retrofit instance, which builds the HTTP client, the token provider and the Supabase client in
 * turn. The DAO helpers at the bottom take DAOs from the one shared database instance.
 */
package app.navigation

import app.notify.NotifierEntryPoint
import app.session.dao.LocalAudioDao
import app.session.dao.SessionDao
import app.update.UpdateEntryPoint
import com.ralmeren.core.data.db.DoppioDatabase
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import dagger.internal.SingleCheck

/**
 * Every provider is only wrapped here and never resolved, so construction does no work. Fields are
 * set in declaration order, so a provider read during construction would find later fields still
 * unset.
 */
class AppComponent(val parent: ApplicationContextModule) : AppInjector, UpdateEntryPoint,
    NotifierEntryPoint, v6.c_2, v6.g_2, x6.a_2 {
  val self: AppComponent = this

  /**
   * SingleCheck caches the first result but takes no lock, so concurrent first reads may each run
   * the factory. Here it wraps only ids whose factory returns a new ProviderEntry.
   */
  val scopeProvider: Provider<Any> = SingleCheck.provider(ProviderFactory(this, 10))

  /**
   * DoubleCheck locks on the first read, so each of these objects is created at most once and
   * shared by every consumer for the life of the component.
   */
  val supabaseClient: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 5))

  val tokenProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 4))

  val httpClient: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 3))

  val json: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 6))

  val retrofit: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 2))

  val api: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 1))

  val database: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 7))

  val preferences: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 9))

  val repository: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 8))

  val dispatcher: Provider<Any> = SingleCheck.provider(ProviderFactory(this, 0))

  val cacheStore: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 12))

  val notifier: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 13))

  val syncRepository: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 11))

  val recordingService: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 16))

  val localSource: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 17))

  val storage: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 19))

  val configStore: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 20))

  val syncManager: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 18))

  val clock: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 21))

  val recorder: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 15))

  val workerProvider: Provider<Any> = SingleCheck.provider(ProviderFactory(this, 14))

  val sessionProvider: Provider<Any> = SingleCheck.provider(ProviderFactory(this, 22))

  val downloader: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 25))

  val uploader: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 24))

  val alarmProvider: Provider<Any> = SingleCheck.provider(ProviderFactory(this, 23))

  val recordingDao: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 28))

  val settingsStore: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 29))

  val routeProvider: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 30))

  val lifecycleOwner: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 31))

  val databaseService: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 27))

  val sessionManager: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 26))

  val mediaStore: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 32))

  val mediaFetcher: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 34))

  val playerFactory: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 33))

  val eventBus: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 35))

  val clientFactory: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 36))

  val notificationFactory: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 37))

  val uploadScheduler: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 38))

  val logger: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 39))

  val jobFactory: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 40))

  val voiceController: Provider<Any> = DoubleCheck.provider(ProviderFactory(this, 41))

  /**
   * Not cached: each call reads the shared database and asks it for its DAO.
   * checkNotNullFromProvides throws if the database returns null.
   */
  fun sessionDao(): LocalAudioDao {
      val db = database.get() as DoppioDatabase
      return Preconditions.checkNotNullFromProvides(db.localAudioDao())
  }

  companion object {
    /**
     * Static counterpart used by ProviderFactory to fetch the database's sessionDao from a given
     * component, with the same null check.
     */
    fun databaseDao(component: AppComponent): SessionDao {
        val db = component.database.get() as DoppioDatabase
        return Preconditions.checkNotNullFromProvides(db.sessionDao())
    }
  }
}
