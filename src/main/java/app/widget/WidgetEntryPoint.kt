/*
 * Exposes singleton bindings to code that Hilt does not inject, such as a widget, which fetches
 * this interface from the application's component; each Provider defers its lookup until get().
 */
package app.widget

import app.capture.LiveCaptureController
import app.session.dao.LocalAudioDao
import app.update.InstallIdStore
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Provider

/**
 * What the widget's update reads from the application's graph: the recorder, the preferences with
 * the minutes left, and the cached sessions.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface WidgetEntryPoint {
    val recordingSessionManagerProvider: Provider<LiveCaptureController>
    val installIdStoreProvider: Provider<InstallIdStore>

    fun sessionDao(): LocalAudioDao
}
