package app.ui.insets

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The space the system bars take at the screen's edges. */
data class ScreenInsets(val bottom: Dp)

val LocalScreenInsets = staticCompositionLocalOf { ScreenInsets(0.dp) }
