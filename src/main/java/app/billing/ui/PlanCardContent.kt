/*
 * Draws a tappable plan card header with a title, a subtitle and a trailing icon, followed by a
 * section that expands or collapses as enabled changes. Taps reach onClick whatever enabled is.
 * Enabled only drives the section below, which shows ButtonComponents.Content.
 */
package app.billing.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.ui.theme.AppColors

@Composable
fun ColumnScope.PlanCardContent(
    onClick: () -> Unit,
    enabled: Boolean,
    alpha: State<Float>,
    items: List<Any>,
    index: Int,
    count: Int,
    title: String,
) {
    // Clickable comes before padding, so the whole padded row is the tap target.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(18.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the text column all width the icon leaves, which pushes the icon to the
        // end.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(R.string.settings_plan_card_title),
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.titleMedium,
            )
            Text(
                text = stringResource(R.string.settings_plan_card_title_placeholder),
                color = AppColors.textSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
        // Reading alpha.value here recomposes the icon whenever that state changes. The icon has
        // no content description, so accessibility services skip it.
        Icon(
            imageVector = ImageVectors.current(),
            contentDescription = null,
            modifier = ComposeModifiers.alphaModifier(Modifier, alpha.value),
            tint = AppColors.accent,
        )
    }
    // Enter expands over 400 ms with the shared easing, while exit uses default specs.
    AnimatedVisibility(
        visible = enabled,
        enter = expandVertically(animationSpec = tween(400, easing = AppMotion.easing)) + fadeIn(),
        exit = shrinkVertically() + fadeOut(),
    ) {
        ButtonComponents.Content(items, index, count, title)
    }
}
