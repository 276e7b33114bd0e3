package app.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model.UsageEntry
import app.ui.theme.AppColors

/** One day of usage: the date, then the minutes recorded and the asks made. */
@Composable
fun UsageRow(entry: UsageEntry, onClick: () -> Unit, modifier: Modifier = Modifier) {
    SurfaceCard(modifier.fillMaxWidth(), onClick = onClick) {
        Row {
            Text(entry.date, Modifier.weight(1f), color = AppColors.TextPrimary, style = MaterialTheme.typography.bodyMedium)
            Text("${entry.minutes} min · ${entry.asks} asks", color = AppColors.TextSecondary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
