/*
 * Wraps content in MaterialTheme with a light colour scheme built from AppColors, then provides
 * ThemeTokens taken from that theme's typography. That way Material components and screens that
 * read LocalThemeTokens agree. Only the colours are customised; typography and shapes stay at
 * Material's defaults.
 */
package app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/** The app's theme: Material 3 with the [AppColors] palette, and the [LocalThemeTokens] text roles. */
object ThemeHost {

    /**
     * Built once with the object; roles not listed here keep lightColorScheme's defaults.
     */
    private val colorScheme = lightColorScheme(
        primary = AppColors.Primary,
        onPrimary = AppColors.OnAccent,
        primaryContainer = AppColors.avatarBackground,
        onPrimaryContainer = AppColors.Primary,
        secondary = AppColors.Accent,
        onSecondary = AppColors.OnAccent,
        secondaryContainer = AppColors.AccentSurface,
        onSecondaryContainer = AppColors.AccentText,
        tertiary = AppColors.tertiary,
        background = AppColors.Background,
        onBackground = AppColors.TextPrimary,
        surface = AppColors.Surface,
        onSurface = AppColors.TextPrimary,
        surfaceVariant = AppColors.SurfaceVariant,
        onSurfaceVariant = AppColors.TextSecondary,
        outline = AppColors.Outline,
        outlineVariant = AppColors.Border,
        error = AppColors.Danger,
        onError = AppColors.OnAccent,
        errorContainer = AppColors.errorBackground,
        onErrorContainer = AppColors.Danger,
    )

    /** Draws [content] in the app's theme. */
    @Composable
    fun apply(content: @Composable () -> Unit) {
        MaterialTheme(colorScheme = colorScheme) {
            // This is read inside MaterialTheme, so MaterialTheme.typography is the theme's own
            // type scale.
            CompositionLocalProvider(
                LocalThemeTokens provides ThemeTokens(MaterialTheme.typography),
                content = content,
            )
        }
    }
}
