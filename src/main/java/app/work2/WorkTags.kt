/*
 * Holds a WorkManager log tag and a zero constant.
 */
package app.work2

import androidx.work.Logger

object WorkTags {
    const val ZERO = 0

    private val TAG: String = Logger.tagWithPrefix("WorkForegroundRunnable")
}
