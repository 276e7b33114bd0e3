/*
 * Draws the centred view of a failed load: a red error icon, the message, and a small outlined
 * retry button. The button's click goes straight to the caller's retry callback, and nothing here
 * retries on its own.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.ui.theme.AppColors

/** A load that failed: the error [message] and a retry button that calls [onRetry]. */
@Composable
fun ErrorState(message: String, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    // Uses the same padding as the empty state, but spaces its children 12 dp apart.
    Column(
        modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decorative, and the message below carries the meaning for screen readers.
        Icon(Icons.Outlined.ErrorOutline, contentDescription = null, modifier = Modifier.size(36.dp), tint = AppColors.Danger)
        Text(message, color = AppColors.TextSecondary, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
        // The label comes from the string resources, so it follows the app's language.
        AppButton(stringResource(R.string.action_retry), onRetry, variant = ButtonVariant.Outline, size = ButtonSize.Small)
    }
}
