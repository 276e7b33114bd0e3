/*
 * Passes the system's silenced status for the recorder's own microphone session on to
 * LiveRecorder.
 */
package app.capture

import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.Q)
class RecordingCallback(
    private val owner: LiveRecorder,
) : AudioManager.AudioRecordingCallback() {
    override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>) {
        val record = owner.audioRecord ?: return
        val sessionId = record.audioSessionId
        // Configurations for other sessions are ignored, and nothing happens while no recording is
        // open.
        val matchingConfig = configs.firstOrNull { it.clientAudioSessionId == sessionId } ?: return
        owner.setSilenced(matchingConfig.isClientSilenced)
    }
}
