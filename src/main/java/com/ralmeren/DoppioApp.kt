package com.ralmeren

import android.app.Application
import androidx.work.Configuration
import com.ralmeren.core.capture.CaptureWorkerFactory
import dagger.Lazy
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/**
 * The application: the root of Hilt's dependency graph, and WorkManager's configuration with the
 * factory of the capture workers.
 */
@HiltAndroidApp(Application::class)
class DoppioApp : Hilt_DoppioApp(), Configuration.Provider {

    /** Lazy: its backend client is built on first use, after the start-up initializers ran. */
    @Inject lateinit var workerFactory: Lazy<CaptureWorkerFactory>

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory.get()).build()
}
