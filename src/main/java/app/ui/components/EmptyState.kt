/*
 * Draws the centred placeholder for an empty list: one padded column that stacks a muted icon, a
 * title, an optional message and an optional action built by the caller.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

/**
 * What a list shows when it has nothing to show: an icon, a title, an optional [message] and an
 * optional [action] (a button) under it.
 */
@Composable
fun EmptyState(
    icon: ImageVector,
    title: String,
    modifier: Modifier = Modifier,
    message: String? = null,
    action: (@Composable () -> Unit)? = null,
) {
    // The column fills the width so centring uses the whole row, and every child is spaced 8 dp
    // apart, the action included.
    Column(
        modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 32.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The icon is decorative and the title carries the meaning, so it has no content
        // description.
        Icon(icon, contentDescription = null, modifier = Modifier.size(40.dp), tint = AppColors.TextMuted)
        Text(title, color = AppColors.TextPrimary, textAlign = TextAlign.Center, style = MaterialTheme.typography.titleMedium)
        // A message of only spaces is skipped as well, so no empty gap appears between title and
        // action.
        if (!message.isNullOrBlank()) {
            Text(message, color = AppColors.TextSecondary, textAlign = TextAlign.Center, style = MaterialTheme.typography.bodyMedium)
        }
        action?.invoke()
    }
}
