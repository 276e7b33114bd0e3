/*
 * Closes an open prompt once the voice pack is Idle: run clears isOpen and then calls onDismiss,
 * and otherwise does nothing.
 */
package app.speakers

import app.voice.VoicePackStatus.Installed as Idle
import app.voice.VoicePackStatus as VoiceStatus
import androidx.compose.runtime.MutableState

internal class DismissWhenIdleJob(
    private val onDismiss: () -> Unit,
    private val isOpen: MutableState<Boolean>,
    private val status: MutableState<VoiceStatus>,
) {
    suspend fun run() {
        if (isOpen.value && status.value == Idle) {
            isOpen.value = false
            onDismiss()
        }
    }
}
