/*
 * Wraps the app's button so callers can pass a leading icon, and draws the top bar's overflow
 * menu. The menu's open flag lives in the composition, and each item closes the menu before it
 * calls out.
 */
package components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant

/** The app's button with [leadingIcon] before its text. */
@Composable
fun AppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    variant: ButtonVariant = ButtonVariant.Primary,
    size: ButtonSize = ButtonSize.Medium,
    leadingIcon: ImageVector? = null,
) = app.ui.components.AppButton(text, onClick, modifier, variant, size, icon = leadingIcon)

/** The top bar's overflow menu: refresh calls [onRefresh], settings opens the "settings" route through [onNavigate]. */
@Composable
fun TopBarMenu(onRefresh: () -> Unit, onNavigate: (String) -> Unit) {
    // remember keeps the open flag across recompositions. It resets to false when the menu leaves
    // the composition.
    val open = remember { mutableStateOf(false) }
    IconButton(onClick = { open.value = true }) {
        Icon(Icons.Default.MoreVert, contentDescription = null)
    }
    // A dismiss, such as a tap outside the menu, only closes it and calls neither callback.
    DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
        // The menu is closed before the callback runs, so it is already shut even if the callback
        // navigates away.
        DropdownMenuItem(text = { Text("Refresh") }, onClick = { open.value = false; onRefresh() })
        DropdownMenuItem(text = { Text("Settings") }, onClick = { open.value = false; onNavigate("settings") })
    }
}
