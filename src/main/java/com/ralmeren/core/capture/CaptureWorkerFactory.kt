/*
 * A WorkerFactory that matches the class name WorkManager asks for against the three capture
 * workers and builds the match. The DAO, repositories, finalizer and log come through Providers,
 * resolved only when a worker needing them is created. The API service and Json are shared by
 * every worker.
 */
package com.ralmeren.core.capture

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.billing.SessionRepository
import app.billing.SpaceRepository
import app.capture.EventLog
import app.capture.Finalizer
import app.chat.DoppioApiService
import app.session.dao.SessionDao
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.serialization.json.Json

/**
 * Builds the capture workers with what they take beside their context and parameters; WorkManager
 * uses it through the application's configuration.
 */
@Singleton
class CaptureWorkerFactory @Inject constructor(
    private val api: DoppioApiService,
    private val json: Json,
    private val sessionDao: Provider<SessionDao>,
    private val spaces: Provider<SpaceRepository>,
    private val sessionRepo: Provider<SessionRepository>,
    private val finalizer: Provider<Finalizer>,
    private val log: Provider<EventLog>,
) : WorkerFactory() {
    /**
     * Returning null for an unknown class lets WorkManager fall back to its default factory, which
     * creates the worker by reflection.
     */
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
        when (workerClassName) {
            // Matching uses the fully qualified class name, so renaming or moving a worker class
            // changes the key it is matched by.
            CaptureSessionWorker::class.java.name ->
                CaptureSessionWorker(appContext, workerParameters, api, json, sessionDao.get(), spaces.get())
            CaptureUploadWorker::class.java.name ->
                CaptureUploadWorker(appContext, workerParameters, api, json, sessionRepo.get())
            FinalizeWorker::class.java.name ->
                FinalizeWorker(appContext, workerParameters, finalizer.get(), log.get())
            else -> null
        }
}
