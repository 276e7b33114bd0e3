/*
 * Draws the app's spinning progress ring in the primary colour over a track colour, at the size
 * the caller gives.
 */
package app.ui.components

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

/** An indeterminate spinner in the brand colour. */
@Composable
fun LoadingIndicator(modifier: Modifier = Modifier, size: Dp = 32.dp) {
    // A ring under 32 dp, such as 24 dp, gets a 2 dp stroke; rings of 32 dp and up get 3 dp.
    CircularProgressIndicator(
        modifier = modifier.size(size),
        color = AppColors.Primary,
        trackColor = AppColors.Track,
        strokeWidth = if (size < 32.dp) 2.dp else 3.dp,
    )
}
