package app.bottombar

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.dp

/** Height the bottom bar takes from the screen, so screens can keep their last item above it. */
val LocalBottomInset = compositionLocalOf { 0.dp }
