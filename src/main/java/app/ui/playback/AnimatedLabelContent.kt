/*
 * Builds the content lambda that an AnimatedContent keyed on a loading flag runs for each shown
 * state: a spinner when the flag is true, otherwise an icon-and-text row sized by the button size.
 * LoadingButton passes it as the content of its cross-fade.
 */
package app.ui.playback

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.components.ButtonSize

/** Button content: a spinner while loading, otherwise the optional icon next to the label. */
fun AnimatedLabelContent(
    color: Color,
    icon: ImageVector?,
    size: ButtonSize,
    label: String
): @Composable AnimatedContentScope.(Boolean) -> Unit = { isLoading ->
    if (isLoading) {
        // The spinner is 18 dp for every button size, and it is the only element here that uses
        // the color argument.
        CircularProgressIndicator(
            modifier = Modifier.size(18.dp),
            color = color,
            strokeWidth = 2.dp)
    } else {
        // The icon and text get no explicit color, so they take the surrounding content color.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
            // A null icon leaves only the text. Small buttons get a 16 dp icon and every other
            // size gets 18 dp.
            if (icon != null) Icon(
                imageVector = icon, contentDescription = null,
                modifier = Modifier.size(if (size == ButtonSize.Small) 16.dp else 18.dp))
            // The font size is 13 sp for Small, 16 sp for Large and 15 sp for any other size.
            Text(text = label,
                fontSize = when (size) {
                    ButtonSize.Small -> 13.sp
                    ButtonSize.Large -> 16.sp
                    else -> 15.sp
                },
                fontWeight = FontWeight.SemiBold)
        }
    }
}
