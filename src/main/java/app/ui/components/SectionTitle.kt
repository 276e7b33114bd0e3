/*
 * Draws a group heading as semibold title-small text in the secondary text colour. It adds no
 * padding, so the caller's modifier sets placement and spacing.
 */
package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import app.ui.theme.AppColors

/** The heading above a group of cards or rows. */
@Composable
fun SectionTitle(text: String, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier,
        color = AppColors.TextSecondary,
        fontWeight = FontWeight.SemiBold,
        style = MaterialTheme.typography.titleSmall,
    )
}
