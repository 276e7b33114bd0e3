/*
 * Lays out a label and a value inside a column, with index choosing between two styles.
 */
package app.assistant

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.components.SectionTitle
import app.ui.theme.AppColors
import body.BodyText

internal class DoppioCardContent(private val label: String, private val mode: String?, private val index: Int) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        when (index) {
            // Index 0 shows the label as a section title and the value as body text below it,
            // after a 6 dp gap.
            0 -> {
                SectionTitle(label)
                Spacer(Modifier.height(6.dp))
                BodyText(mode)
            }
            else -> {
                // Any other index stacks a muted label over the value in medium weight. Here the
                // value must be non-null, because the !! throws otherwise.
                Text(
                    text = label,
                    color = AppColors.textSecondary,
                    style = MaterialTheme.typography.labelMedium,
                )
                Text(
                    text = mode!!,
                    color = AppColors.textPrimary,
                    fontWeight = FontWeight.Medium,
                    style = MaterialTheme.typography.bodyLarge,
                )
            }
        }
    }
}
