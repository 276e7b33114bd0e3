/*
 * Shows the capture tips as one centred line of small, secondary-coloured text.
 */
package app.speakers

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import app.R
import app.ui.theme.AppColors

/** The hint under the recorder's intro: how to place the phone so the speakers are heard. */
@Composable
fun RecordingTips(modifier: Modifier = Modifier) {
    // The caller's modifier is passed straight through, so the caller decides width and padding.
    // The centring only shows when the text gets more width than it needs.
    Text(
        stringResource(R.string.capture_tips),
        modifier,
        color = AppColors.textSecondary,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodySmall,
    )
}
