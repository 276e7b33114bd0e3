/*
 * Builds status UI pieces as composable lambdas: a small button in primary or danger style, and a
 * panel row with a dot, a status text, an elapsed timer, and pause and stop controls. The panel
 * reads the status State each time it composes and hands button presses to the RecorderController.
 * The paused flag arrives as a separate parameter, not from the State, and decides the colors, the
 * text and the toggle icon.
 */
package app.ui.playback

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.recording.RecordingStatus
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.RecordingDot
import app.ui.recorder.RecorderController
import app.ui.theme.ElapsedTimeStyle
import app.ui.theme.OnRecordingActive
import app.ui.theme.RecordingActive
import app.ui.theme.RecordingPaused

/** Small button, shown in the danger style when [danger] is set. */
fun SmallActionButton(text: String, danger: Boolean, onClick: () -> Unit): @Composable () -> Unit = {
    AppButton(
        text, onClick,
        variant = if (danger) ButtonVariant.Danger else ButtonVariant.Primary,
        size = ButtonSize.Small)
}

/** Status row with the elapsed time, a pause toggle and a stop button. */
fun PlaybackPanel(
    paused: Boolean,
    recorder: RecorderController,
    axis: State<RecordingStatus>
): @Composable () -> Unit = {
    Row(
        modifier = Modifier.padding(start = 18.dp, top = 8.dp, end = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The dot pulses only while not paused, and it switches between the paused and active
        // colors.
        RecordingDot(
            color = if (paused) RecordingPaused else RecordingActive,
            pulsing = !paused,
            size = 10.dp)
        Spacer(Modifier.width(12.dp))
        // Weight 1f gives the text all leftover width, which pushes the timer and buttons to the
        // end. One of two string resources is chosen by paused.
        Text(
            stringResource(if (paused) 2131821217 else 2131821218),
            Modifier.weight(1f),
            style = MaterialTheme.typography.titleSmall)
        // Reading value here subscribes this composable to the State, so the row recomposes
        // whenever the status changes.
        val status = axis.value
        // Integer division truncates to whole seconds, so 125999 ms gives 125.
        val i = (status.elapsedMillis / 1000).toInt()
        val elapsed = when {
            // From one hour on, hours are shown and minutes wrap at 60, so 3725 s becomes 1:02:05.
            // Shorter times show unpadded minutes, so 125 s becomes 2:05.
            i >= 3600 -> String.format("%d:%02d:%02d", i / 3600, i / 60 % 60, i % 60)
            else -> String.format("%d:%02d", i / 60, i % 60)
        }
        // The timer keeps the ElapsedTimeStyle but uses the theme's titleMedium font size.
        Text(elapsed, style = ElapsedTimeStyle.copy(fontSize = MaterialTheme.typography.titleMedium.fontSize))
        Spacer(Modifier.width(8.dp))
        // The icon depends only on the paused parameter, so it changes only when the caller passes
        // a new value after the controller toggles.
        IconButton(onClick = recorder::togglePause) {
            Icon(if (paused) Icons.Filled.PlayArrow else Icons.Filled.Pause, contentDescription = null)
        }
        // Stop is a filled circular button in the active colors. Like the toggle, it has no
        // content description.
        FilledIconButton(
            onClick = recorder::stop,
            shape = CircleShape,
            colors = IconButtonDefaults.filledIconButtonColors(
                containerColor = RecordingActive,
                contentColor = OnRecordingActive)
        ) {
            Icon(Icons.Filled.Stop, contentDescription = null)
        }
    }
}
