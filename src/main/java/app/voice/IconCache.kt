@file:JvmName("IconCache")

package app.voice

import androidx.compose.runtime.Composable
import app.speakers.VoiceProfilesList
import com.ralmeren.core.network.dto.VoiceProfilesDto

/**
 * The voice profiles' section under the name the restart of DashboardContent gives it: the
 * profiles with rename, merge and delete, under the switch of voice recognition.
 */
@Composable
fun voiceProfilesSection(
    profiles: VoiceProfilesDto,
    onChange: (Boolean) -> Unit,
    onRename: (String, String) -> Unit,
    onMerge: (String, String) -> Unit,
    onDeleteName: (String) -> Unit,
    onDeleteAll: () -> Unit,
) = VoiceProfilesList(profiles, onChange, onRename, onMerge, onDeleteName, onDeleteAll)
