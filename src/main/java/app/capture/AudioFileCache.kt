/*
 * Keeps recordings in a "recordings" folder under the app's private files directory, created when
 * the singleton is built, and deletes one file or the whole folder's contents.
 */
package app.capture

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AudioFileCache @Inject constructor(@ApplicationContext context: Context) {
    val directory = File(context.filesDir, "recordings").also { it.mkdirs() }

    fun deleteFile(path: String) {
        // Any failure, thrown or returned as false, is swallowed, so the caller gets no signal
        // whether the file was removed.
        runCatching { File(path).delete() }.getOrDefault(false)
    }

    /** Deletes every recording kept in [directory]; the directory itself stays. */
    fun clear() {
        directory.listFiles()?.forEach { it.deleteRecursively() }
    }
}
