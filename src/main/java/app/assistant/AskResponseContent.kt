/*
 * Draws the body of an Ask response: the message text for kind 0, otherwise an icon. compact picks
 * plain text over Markdown, and the accent tint over the secondary tint for icons.
 */
package app.assistant

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.components.LoadingIndicator
import app.ui.components.MarkdownText
import app.ui.theme.AppColors

@Composable
fun AskResponseContent(kind: Int, m: Any, compact: Boolean) {
    when (kind) {
        0 -> {
            val message = m as AskMessage
            // An empty text means the answer is still pending, so a spinner is shown in place of
            // the text.
            if (message.text.isEmpty()) {
                Box(Modifier.padding(14.dp), contentAlignment = Alignment.Center) {
                    LoadingIndicator(size = 22.dp)
                }
            } else if (compact) {
                Text(
                    message.text,
                    Modifier.padding(horizontal = 14.dp, vertical = 10.dp),
                    style = MaterialTheme.typography.bodyMedium,
                )
            } else {
                MarkdownText(message.text, Modifier.padding(horizontal = 14.dp, vertical = 10.dp))
            }
        }
        else -> {
            // Any kind other than 0 requires m to be an ImageVector; the cast throws otherwise.
            Icon(m as ImageVector, null, tint = if (compact) AppColors.OnAccent else AppColors.TextSecondary)
        }
    }
}
