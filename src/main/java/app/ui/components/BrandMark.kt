/*
 * Draws the app's name from string resources as extra-bold, title-sized text. Placement comes from
 * the modifier and the colour from the caller.
 */
package app.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import app.R

/** The app's name as a wordmark, at the head of a receipt. */
@Composable
fun BrandMark(modifier: Modifier, color: Color) {
    Text(stringResource(R.string.app_name), modifier, color = color, fontWeight = FontWeight.ExtraBold, style = MaterialTheme.typography.titleLarge)
}
