/*
 * Function object used as a rename handler: invoke reports the profile id and new label to
 * onChange, then clears editing to null.
 */
package app.speakers

import com.ralmeren.core.network.dto.VoiceProfileDto

import androidx.compose.runtime.MutableState

private class RenameCallback(
    private val onChange: (String, String) -> Unit,
    private val profile: VoiceProfileDto,
    private val editing: MutableState<VoiceProfileDto?>,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(label: String) {
        onChange(profile.id, label)
        editing.value = null
    }
}
