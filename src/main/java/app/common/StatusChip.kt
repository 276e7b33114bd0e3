/*
 * Chooses a colour and, unless a label is given, a string resource from the status string. It then
 * draws the text on a tinted, rounded background.
 */
package app.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.sessions.SessionStatus
import app.ui.theme.AppColors
import app.ui.theme.AppDimens

/**
 * A session's status as a small chip: recording, processing, failed or saved, in the colour of the
 * library's status stripe. [label], when given, replaces the status's own word.
 */
@Composable
fun StatusChip(status: String, label: String?) {
    // RECORDING and every status that SessionStatus.isActive accepts share the running colour. Any
    // status not named here, including unknown ones, gets the done colour.
    val color = if (status == "RECORDING" || SessionStatus.isActive(status)) {
        AppColors.statusRunning
    } else if (status == "FAILED") {
        AppColors.statusFailed
    } else {
        AppColors.statusDone
    }
    val text = label ?: stringResource(
        when {
            // RECORDING is checked before isActive, so it keeps its own word even if isActive
            // would also accept it.
            status == "RECORDING" -> R.string.recording_status_recording
            SessionStatus.isActive(status) -> R.string.recording_status_processing
            status == "FAILED" -> R.string.recording_status_failed
            else -> R.string.recording_status_saved
        }
    )
    // The background is the same colour at 12% alpha, so the chip's text sits in full colour on a
    // faint tint of itself.
    Text(
        text,
        Modifier.background(color.copy(alpha = 0.12f), RoundedCornerShape(AppDimens.ChipRadius))
            .padding(horizontal = 8.dp, vertical = 3.dp),
        color = color,
        style = MaterialTheme.typography.labelSmall,
    )
}
