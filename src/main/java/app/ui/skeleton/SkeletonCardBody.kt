/*
 * Draws the inside of one placeholder card as two bars stacked 8dp apart; [index] only chooses the
 * width of the first bar.
 */
package app.ui.skeleton

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ui.components.SkeletonLine

/** The inside of a placeholder session card: a title line and a shorter line under it. */
@Composable
fun SkeletonCardBody(index: Int) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Even indices get 70% width and odd ones 55%, so indices 0, 1, 2 alternate long, short,
        // long down a list.
        SkeletonLine(Modifier, height = 14.dp, widthFraction = if (index % 2 == 0) 0.7f else 0.55f)
        SkeletonLine(Modifier, height = 10.dp, widthFraction = 0.35f)
    }
}
