/*
 * Draws the app's bordered white card: a Surface with a 1 dp border and an optional shadow,
 * holding a padded column for the caller's content. The card is made clickable only when a click
 * callback is passed.
 */
package app.ui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppRadius

/**
 * A white card with a hairline border that stacks its [content] in a column. It is clickable only
 * when [onClick] is given.
 */
@Composable
fun SectionCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    contentPadding: Dp = 16.dp,
    elevation: Dp = 0.dp,
    borderColor: Color = AppColors.Border,
    content: @Composable ColumnScope.() -> Unit,
) {
    // The clip, the surface and its border all use this one shape, so their corners match.
    val shape = RoundedCornerShape(AppRadius.card)
    // Clipping before clickable keeps the press ripple inside the rounded corners. Without onClick
    // the modifier passes through untouched and the card takes no clicks.
    Surface(
        modifier = if (onClick == null) modifier else modifier.clip(shape).clickable(onClick = onClick),
        shape = shape,
        color = AppColors.Surface,
        contentColor = AppColors.TextPrimary,
        shadowElevation = elevation,
        border = BorderStroke(1.dp, borderColor),
    ) {
        Column(Modifier.padding(contentPadding), content = content)
    }
}
