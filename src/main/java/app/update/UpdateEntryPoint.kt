/*
 * Declares a Hilt entry point on the singleton component, through which code outside injection can
 * ask for the UpdateManager.
 */
package app.update

import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Hands the app's [UpdateManager] to classes Hilt does not build, such as UpdateInstallReceiver. */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface UpdateEntryPoint {
    fun updateManager(): UpdateManager
}
