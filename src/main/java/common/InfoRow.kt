/*
 * Draws one summary section as a full-width card: a bold, coloured label over markdown text.
 */
package common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.components.MarkdownText
import app.ui.components.SectionCard
import app.ui.theme.AppColors

/**
 * A titled section of a session's summary: [label] over [value] (markdown). The [variant] picks
 * the label's colour: 2 the brand colour (decisions), 3 the accent (next steps), others muted.
 */
@Composable
fun InfoRow(label: String, value: String, variant: Int) {
    // fillMaxWidth makes every section span the same width, however long its text.
    SectionCard(Modifier.fillMaxWidth()) {
        // The 6 dp spacing plus the 2 dp top padding below put 8 dp between the label and the
        // text.
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            val color = when (variant) {
                2 -> AppColors.Primary
                3 -> AppColors.AccentText
                else -> AppColors.TextSecondary
            }
            // The weight and style are the same for every variant; only the colour changes.
            Text(label, color = color, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleSmall)
            MarkdownText(value, Modifier.padding(top = 2.dp))
        }
    }
}
