package app.ui.playback

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.components.ButtonSize

/** Button content that switches between the label and a spinner depending on [loading]. */
fun LoadingButton(
    loading: Boolean,
    color: Color,
    icon: ImageVector?,
    size: ButtonSize,
    label: String
): @Composable RowScope.() -> Unit = {
    AnimatedContent(
        targetState = loading,
        transitionSpec = { fadeIn() togetherWith fadeOut() },
        label = "btn-loading",
        content = AnimatedLabelContent(
            color = color,
            icon = icon,
            size = size,
            label = label)
    )
}
