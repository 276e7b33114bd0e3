/*
 * Picks five Material text styles as the screens' named roles and exposes them through a static
 * composition local. Outside ThemeHost.apply, the local's default builds them from Material's
 * default Typography().
 */
package app.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.TextStyle

/** The text roles the screens read through [LocalThemeTokens], taken from a Material type scale. */
@Immutable
class ThemeTokens(typography: Typography) {
    val headline: TextStyle = typography.headlineSmall
    val title: TextStyle = typography.titleMedium
    val body: TextStyle = typography.bodyMedium
    val label: TextStyle = typography.labelMedium
    /**
     * caption maps to bodySmall, not to a label style.
     */
    val caption: TextStyle = typography.bodySmall
}

/** The current [ThemeTokens]; [ThemeHost] provides them from the theme's typography. */
val LocalThemeTokens = staticCompositionLocalOf { ThemeTokens(Typography()) }
