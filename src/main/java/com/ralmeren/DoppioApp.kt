package com.ralmeren

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

/**
 * The application: the root of Hilt's dependency graph.
 */
@HiltAndroidApp(Application::class)
class DoppioApp : Hilt_DoppioApp()
