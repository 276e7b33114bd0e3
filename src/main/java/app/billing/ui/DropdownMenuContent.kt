package app.billing.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

// Header line at the top of the dropdown menu.
val DropdownMenuContent: @Composable ColumnScope.() -> Unit = {
    Text(
        text = stringResource(2131820850),
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
        color = AppColors.TextMuted,
        style = MaterialTheme.typography.bodySmall,
    )
}
