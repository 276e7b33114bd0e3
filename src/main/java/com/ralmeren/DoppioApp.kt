/*
 * The Application class. Hilt injects lazily built dependencies, WorkManager reads its
 * configuration from the workerFactory getter, and followRecorder starts a coroutine once on the
 * main thread.
 */
package com.ralmeren

import android.app.Application
import androidx.work.Configuration
import app.capture.LiveCaptureController
import app.navigation.RecordingStartupJob
import com.ralmeren.core.capture.CaptureWorkerFactory
import dagger.Lazy
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * The application: the root of Hilt's dependency graph, and WorkManager's configuration with the
 * factory of the capture workers.
 */
@HiltAndroidApp(Application::class)
class DoppioApp : Hilt_DoppioApp(), Configuration.Provider {

    /** Lazy: its backend client is built on first use, after the start-up initializers ran. */
    @Inject lateinit var workerFactory: Lazy<CaptureWorkerFactory>

    /**
     * Each read builds a new Configuration and resolves the factory, so injection must be done
     * before WorkManager asks for it.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory.get()).build()

    /** The recorder, built on first use; placed widgets follow its state. */
    @Inject lateinit var recording: Lazy<LiveCaptureController>
    val recordingManager: LiveCaptureController get() = recording.get()

    /**
     * lazy launches the coroutine only on the first access of value. MainScope runs it on the main
     * dispatcher, and nothing here cancels it.
     */
    private val widgetJob = lazy { MainScope().launch { RecordingStartupJob(this@DoppioApp)() } }

    /** Starts, once, the job that redraws the placed widgets on each change of the recorder's phase. */
    fun followRecorder() {
        // Reading value triggers the launch; later calls return the same Job.
        widgetJob.value
    }
}
