package app.ui.navigation

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The bottom navigation bar's measures, as the screens under it read them. */
data class NavBarMetrics(val height: Dp)

/** The bar's measures where a screen is drawn; no bar (height 0) unless one provides it. */
val LocalNavBarMetrics = compositionLocalOf { NavBarMetrics(0.dp) }
