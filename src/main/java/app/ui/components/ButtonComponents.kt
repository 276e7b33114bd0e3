package app.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/** The names under which some screens call [AppButton]. */
object ButtonComponents {

    /** An [AppButton]. */
    @Composable
    fun Button(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        variant: ButtonVariant = ButtonVariant.Primary,
        size: ButtonSize = ButtonSize.Medium,
        icon: ImageVector? = null,
        enabled: Boolean = true,
        loading: Boolean = false,
    ) = AppButton(text, onClick, modifier, variant, size, icon, enabled, loading)

    /** An [AppButton] in the primary variant. */
    @Composable
    fun PrimaryButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        size: ButtonSize = ButtonSize.Medium,
        icon: ImageVector? = null,
        enabled: Boolean = true,
        loading: Boolean = false,
    ) = AppButton(text, onClick, modifier, ButtonVariant.Primary, size, icon, enabled, loading)
}
