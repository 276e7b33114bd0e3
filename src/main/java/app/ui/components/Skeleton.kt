/*
 * Supplies the loading placeholders: a rounded shimmering bar, a stack of tall bars with an
 * optional caption, and a second name for that stack.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.playback.shimmer
import app.ui.theme.AppColors
import app.ui.theme.AppRadius

/** A shimmering bar that stands for a line of content still loading, [widthFraction] of the width. */
@Composable
fun SkeletonLine(modifier: Modifier = Modifier, height: Dp = 12.dp, widthFraction: Float = 1f) {
    // A widthFraction of 0.6 fills 60% of the available width. Clipping comes before shimmer, so
    // the shimmer stays inside the rounded corners.
    Box(
        modifier
            .fillMaxWidth(widthFraction)
            .height(height)
            .clip(RoundedCornerShape(AppRadius.small))
            .shimmer()
    )
}

/** [count] placeholder rows while a list loads, with an optional [message] under them. */
@Composable
fun SkeletonRows(count: Int, modifier: Modifier = Modifier, message: String? = null) {
    // The message becomes the column's content description only when it is present, so a screen
    // reader announces it for the whole placeholder.
    Column(
        modifier.fillMaxWidth().semantics { if (message != null) contentDescription = message },
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // Each row is 52 dp tall, with 12 dp between rows. A count of zero or less draws no rows,
        // only the message if there is one.
        repeat(count) { SkeletonLine(height = 52.dp) }
        if (message != null) {
            Text(message, color = AppColors.TextTertiary, style = MaterialTheme.typography.bodySmall)
        }
    }
}

/** [SkeletonRows] under the name the admin lists call it, with [text] read out as the message. */
@Composable
fun LoadingState(count: Int, modifier: Modifier = Modifier, text: String? = null) = SkeletonRows(count, modifier, text)
