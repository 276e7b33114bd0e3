/*
 * Emits a message and, beneath it, a row of actions supplied by the caller.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.compose.material3.MaterialTheme

/** A card's message with its [actions] in a row below it. */
@Composable
fun ScreenContentFunction(message: String, actions: @Composable RowScope.() -> Unit) {
    // The two pieces are emitted as siblings with no container of their own, so they stack only
    // inside a caller's Column; inside a Row they would sit side by side.
    Text(message, style = MaterialTheme.typography.bodyMedium)
    Row(Modifier.padding(top = 10.dp), horizontalArrangement = Arrangement.spacedBy(8.dp), content = actions)
}
