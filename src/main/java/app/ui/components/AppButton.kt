/*
 * Wraps Material 3's Button with the app's variants and sizes. Colours come from the variant
 * unless the caller passes explicit ones, and height and horizontal padding come from the size.
 * The inner content is built by LoadingButton from the loading flag, the effective text colour,
 * the icon, the size and the label.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.ui.playback.LoadingButton
import app.ui.theme.AppColors
import app.ui.theme.AppRadius

/**
 * The app's button: a label with an optional leading [icon], drawn in the colours of [variant] at
 * the height of [size]. While [loading], a spinner replaces the label and clicks are ignored.
 * [containerColor] and [contentColor], when given, replace the variant's colours.
 */
@Composable
fun AppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    variant: ButtonVariant = ButtonVariant.Primary,
    size: ButtonSize = ButtonSize.Medium,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    loading: Boolean = false,
    containerColor: Color = Color.Unspecified,
    contentColor: Color = Color.Unspecified,
) {
    // takeOrElse keeps the caller's colour when it is specified and falls back to the variant's
    // only for Color.Unspecified. For example, Danger with no containerColor gives
    // AppColors.Danger, but passing Color.Red wins whatever the variant.
    val container = containerColor.takeOrElse {
        when (variant) {
            ButtonVariant.Primary -> AppColors.Primary
            ButtonVariant.Secondary -> AppColors.SurfaceVariant
            ButtonVariant.Accent -> AppColors.Accent
            ButtonVariant.Danger -> AppColors.Danger
            ButtonVariant.Outline, ButtonVariant.Ghost -> Color.Transparent
        }
    }
    val content = contentColor.takeOrElse {
        when (variant) {
            ButtonVariant.Primary, ButtonVariant.Accent, ButtonVariant.Danger -> AppColors.OnAccent
            ButtonVariant.Secondary, ButtonVariant.Ghost -> AppColors.Primary
            ButtonVariant.Outline -> AppColors.TextPrimary
        }
    }
    // Filled buttons turn grey when disabled; outlined and text buttons keep no background.
    val disabledContainer = if (container == Color.Transparent) Color.Transparent else AppColors.surfaceMuted
    // The onClick guard alone blocks taps while loading; the button stays enabled, so loading does
    // not grey it. When disabled, LoadingButton is given TextMuted, matching disabledContentColor.
    Button(
        onClick = { if (!loading) onClick() },
        modifier = modifier.heightIn(
            min = when (size) {
                ButtonSize.Small -> 36.dp
                ButtonSize.Medium -> 44.dp
                ButtonSize.Large -> 52.dp
            }
        ),
        enabled = enabled,
        shape = RoundedCornerShape(AppRadius.medium),
        colors = ButtonDefaults.buttonColors(
            containerColor = container,
            contentColor = content,
            disabledContainerColor = disabledContainer,
            disabledContentColor = AppColors.TextMuted,
        ),
        border = if (variant == ButtonVariant.Outline) BorderStroke(1.dp, AppColors.Border) else null,
        contentPadding = PaddingValues(
            horizontal = when (size) {
                // Horizontal padding grows with size (12, 16, 20 dp). Vertical padding is zero,
                // leaving height to heightIn.
                ButtonSize.Small -> 12.dp
                ButtonSize.Medium -> 16.dp
                ButtonSize.Large -> 20.dp
            }
        ),
        content = LoadingButton(loading, if (enabled) content else AppColors.TextMuted, icon, size, text),
    )
}
