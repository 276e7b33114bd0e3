package app.update

import android.app.Application
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The application of the update tests: it hands the test's [UpdateManager] to
 * UpdateInstallReceiver through [UpdateEntryPoint], as the app's Hilt component does.
 */
class UpdateTestApp : Application(), GeneratedComponentManager<Any> {
    lateinit var manager: UpdateManager

    override fun generatedComponent(): Any = object : GeneratedComponent, UpdateEntryPoint {
        override fun updateManager() = manager
    }
}
