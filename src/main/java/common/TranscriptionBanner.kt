/*
 * Stacks a session's status label, an optional detail line, a progress bar and a refresh button in
 * one card.
 */
package common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.SectionCard
import app.ui.theme.AppColors
import transcription.TranscriptionProgress

/**
 * A session's processing banner: its status [label], the [detail] line when there is one, the
 * transcription's [progress] once its parts are known, and [onRefresh] to ask again.
 */
@Composable
fun TranscriptionBanner(label: String, detail: String?, progress: TranscriptionProgress, onRefresh: () -> Unit) {
    SectionCard(Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(label, color = AppColors.TextPrimary, style = MaterialTheme.typography.titleSmall)
            // A null detail leaves the line out entirely, rather than drawing an empty text.
            if (detail != null) {
                Text(detail, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
            }
            // A total of zero means the parts are not known yet, so no bar is drawn. Otherwise the
            // bar shows progress.fraction, passed as a lambda so it is read when the bar is drawn.
            if (progress.total > 0) {
                LinearProgressIndicator(progress = { progress.fraction }, modifier = Modifier.fillMaxWidth())
            }
            // The button only calls onRefresh; the caller decides what is fetched again.
            TextButton(onClick = onRefresh) { Text("Refresh") }
        }
    }
}
