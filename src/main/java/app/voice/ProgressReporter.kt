/*
 * Suspend callback that stores a count as the voice pack worker's progress under the key "done".
 */
package app.voice

import androidx.work.workDataOf
import com.ralmeren.core.voice.VoicePackWorker

class ProgressReporter(
    private val worker: VoicePackWorker,
) : suspend (Long) -> Unit {

    override suspend fun invoke(done: Long) {
        worker.setProgress(workDataOf("done" to done))
    }

}
