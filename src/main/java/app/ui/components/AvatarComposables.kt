/*
 * Gathers thin forwards that the admin screens reach as AvatarComposable.X: a list-row modifier, a
 * card, a badge and a retry message. Each passes its arguments to the component doing that job.
 * TagChip is another name for StatusBadge, and StarIcon returns the filled star.
 */
package app.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

/** The status badge's colours under the name the admin screens give them. */
typealias AvatarStyle = BadgeTone

/**
 * The card, badge and retry parts the admin console's screens call as `AvatarComposable.X`; each
 * draws through the component of the same job ([SurfaceCard], [StatusBadge], [ErrorState]).
 */
object AvatarComposable {
    /** A list row's [modifier], fading the row in after the ones above it ([staggeredAppear]). */
    fun listItemModifier(modifier: Modifier, index: Int): Modifier = modifier.staggeredAppear(index)

    /**
     * The call passes borderColor before liveDotColor by position. That order must match the
     * top-level SurfaceCard's parameters, not this signature's.
     */
    @Composable
    fun SurfaceCard(
        modifier: Modifier = Modifier,
        onClick: (() -> Unit)? = null,
        liveDotColor: Color? = null,
        contentPadding: Dp = 16.dp,
        borderColor: Color = AppColors.Border,
        content: @Composable ColumnScope.() -> Unit,
    ) = app.ui.components.SurfaceCard(modifier, onClick, borderColor, liveDotColor, contentPadding, content = content)

    @Composable
    fun StatusBadge(title: String, style: BadgeTone) = app.ui.components.StatusBadge(title, style)

    /**
     * onRetry may return any value. The wrapping lambda discards it, so ErrorState gets a Unit
     * callback.
     */
    @Composable
    fun RetryMessage(message: String, onRetry: () -> Any?) = ErrorState(message, { onRetry() })
}

/** A small tag in the colours of [style]: a [StatusBadge]. */
@Composable
fun TagChip(label: String, style: AvatarStyle) = StatusBadge(label, style)

/** The star of a rating. */
val StarIcon: androidx.compose.ui.graphics.vector.ImageVector
    get() = Icons.Filled.Star
