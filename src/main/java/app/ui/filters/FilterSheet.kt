package app.ui.filters

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The filter sheet: "All spaces" ([onSelectAll]) or "This space" ([onSelect], chosen while
 * [selected]); [onDismiss] closes it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterSheet(onSelectAll: () -> Unit, onSelect: () -> Unit, onDismiss: () -> Unit, selected: Boolean) {
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Row(Modifier.padding(start = 20.dp, end = 20.dp, bottom = 24.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            FilterChip(selected = !selected, onClick = onSelectAll, label = { Text("All spaces") })
            FilterChip(selected = selected, onClick = onSelect, label = { Text("This space") })
        }
    }
}
