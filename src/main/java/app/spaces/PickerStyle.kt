/*
 * Gives the space picker its colours, corner radius and icon by forwarding to the app theme and
 * the Material icon set.
 */
package app.spaces

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import app.ui.theme.AppColors
import app.ui.theme.AppDimens

/** The colours the space picker draws its headings, rows and actions in. */
object ThemeTokens {
    /**
     * A getter rather than a stored value, so every read returns what AppColors holds at that
     * moment; the other members follow the same rule.
     */
    val TextPrimary: Color get() = AppColors.TextPrimary
    val TextSecondary: Color get() = AppColors.TextSecondary
    val Primary: Color get() = AppColors.Primary
}

/** The corner of the picker's small actions. */
object ThemeShapes {
    val CornerRadius: Dp get() = AppDimens.CornerRadius
}

/** The picker's icons. */
object AppIcons {
    /** The create-space row. */
    val Plus: ImageVector get() = Icons.Filled.Add
}
