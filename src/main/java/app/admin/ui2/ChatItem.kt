/*
 * A single composable that lays out one label and value on a line, with the value in bold or
 * semibold depending on strong.
 */
package app.admin.ui2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

/** The label-and-value line that LabeledValueRestart restarts. */
object ChatItem {
    /** [label] on the left, [value] on the right; [strong] sets the value in bold. */
    @JvmStatic
    @Composable
    fun labeledValue(label: String, value: String, strong: Boolean = false) {
        Row(Modifier.fillMaxWidth().padding(top = 6.dp)) {
            // The weighted label fills the spare width, which pushes the value to the right edge.
            Text(label, Modifier.weight(1f), color = AppColors.TextSecondary, style = MaterialTheme.typography.bodyMedium)
            Text(
                value,
                color = AppColors.TextPrimary,
                fontWeight = if (strong) FontWeight.Bold else FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
