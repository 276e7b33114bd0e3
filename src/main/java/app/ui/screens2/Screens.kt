@file:JvmMultifileClass
@file:JvmName("ScreensKt")

package app.ui.screens2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.theme.AppColors

/** The add button of a list screen: a plus in the accent colour, greyed while not [enabled]. */
@Composable
fun ActionButton(modifier: Modifier, onClick: () -> Unit, enabled: Boolean) {
    IconButton(onClick = onClick, modifier = modifier, enabled = enabled) {
        Icon(Icons.Filled.Add, null, tint = if (enabled) AppColors.Accent else AppColors.Slate)
    }
}
