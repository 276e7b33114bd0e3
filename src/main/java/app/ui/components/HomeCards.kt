/*
 * Holds thin wrappers over the app's card, skeleton row and section header, so home screens can
 * reach them under these names. Each one only adds styling or passes its arguments on.
 */
package app.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors
import app.ui.theme.AppRadius
import androidx.compose.foundation.shape.RoundedCornerShape

/** The app's raised card on the surface colour. */
@Composable
fun DoppioCard(modifier: Modifier = Modifier, elevation: Dp = 2.dp, content: @Composable ColumnScope.() -> Unit) {
    // The elevation argument sets only the resting shadow; pressed and other states keep the Card
    // defaults.
    Card(
        modifier = modifier,
        shape = RoundedCornerShape(AppRadius.Medium),
        colors = CardDefaults.cardColors(containerColor = AppColors.Surface),
        elevation = CardDefaults.cardElevation(defaultElevation = elevation),
        content = content,
    )
}

/** A placeholder row of [height] while a list loads. */
@Composable
fun SkeletonRow(height: Dp) {
    // The row always fills the width; only its height is chosen here.
    SkeletonLine(height = height)
}

/** The day header of a grouped list: [title], its [count] and a chevron that opens or closes it. */
@Composable
fun ExpandChevronRow(title: String, count: Int, expanded: Boolean, onToggle: () -> Unit, modifier: Modifier) {
    // Passes every argument unchanged, in the same order, to SectionHeader.
    SectionHeader(title, count, expanded, onToggle, modifier)
}
