/*
 * Picks the status message and action row for the voice pack from the current VoiceStatus, inside
 * the caller's Column. Each case hands ScreenContentFunction a formatted string and a block of
 * actions. Only the Downloading case adds a spacer and a progress bar below it. The holders are
 * passed on to the action composables; this function itself only reads statusState.
 */
package app.speakers

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.voice.VoicePackStatus as VoiceStatus
import app.voice.VoicePackStatus.NotDownloaded as NotInstalled
import app.voice.VoicePackStatus.WaitingForWifi as Loading
import app.voice.VoicePackStatus.Downloading
import app.voice.VoicePackStatus.Installed as Idle
import app.voice.VoicePackStatus.Failed
import app.voice.VoicePackStatus.NeedsSpace as Empty
import app.ui.components.ScreenContentFunction
import app.ui.theme.AppColors as Palette

@Composable
internal fun ColumnScope.SpeakerStatusContent(
    count: Int,
    statusState: MutableState<VoiceStatus>,
    enabledState: MutableState<Boolean>,
    expandedState: MutableState<Boolean>,
    pendingState: MutableState<Boolean>,
    viewModel: VoicePackViewModel,
) {
    // Binding status lets the type checks smart-cast it, so the Downloading and Failed branches
    // can read their own fields. NotInstalled and Idle are matched by equality, the other cases by
    // type.
    when (val status = statusState.value) {
        // count fills the message here, as in the Downloading and Idle cases.
        NotInstalled -> ScreenContentFunction(stringResource(2131821487, count)) {
            DownloadActions(enabledState, expandedState, pendingState)
        }
        is Loading -> ScreenContentFunction(stringResource(2131821490)) {
            LoadingActions(viewModel)
        }
        is Downloading -> {
            // Downloaded size is shown in megabytes
            ScreenContentFunction(
                stringResource(2131821482, (status.downloadedBytes / 1_000_000).toInt(), count),
            ) {
                DownloadingActions(viewModel)
            }
            // The message above uses integer division, so 2_499_999 downloaded bytes show as 2.
            // The spacer sets the progress bar 10.dp below that message.
            Spacer(Modifier.padding(top = 10.dp))
            // progress is passed as a lambda, so the indicator reads status.progress when it
            // draws.
            LinearProgressIndicator(
                progress = { status.progress },
                modifier = Modifier.fillMaxWidth(),
                color = Palette.Accent,
                trackColor = Palette.Track,
            )
        }
        Idle -> ScreenContentFunction(stringResource(2131821483, count)) {
            // IdleActions gets expandedState, the flag that shows the warning line in
            // VoiceProfilesBody.
            IdleActions(viewModel, expandedState)
        }
        is Failed -> ScreenContentFunction(stringResource(2131821488, status.message)) {
            // The error text shows status.message, and the retry row only receives pendingState.
            RetryAction(pendingState)
        }
        is Empty -> ScreenContentFunction(stringResource(2131821480)) {
            EmptyActions(pendingState)
        }
    }
}
