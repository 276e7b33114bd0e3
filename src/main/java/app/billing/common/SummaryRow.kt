/*
 * Draws one label and value pair of a billing summary on a single line, the label taking the spare
 * width and the value keeping its natural width at the right end.
 */
package app.billing.common

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.ui.theme.AppColors

/** A label and its value on one line; a [highlight]ed value (a discount) is drawn in the success colour. */
@Composable
fun SummaryRow(label: String, value: String, highlight: Boolean = false) {
    Row(Modifier.fillMaxWidth()) {
        // The label's weight of 1f makes it fill whatever width the value leaves, which pushes the
        // value to the end of the row.
        Text(label, Modifier.weight(1f), color = AppColors.TextSecondary, style = MaterialTheme.typography.bodyMedium)
        Text(
            value,
            color = if (highlight) AppColors.Success else AppColors.TextPrimary,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
