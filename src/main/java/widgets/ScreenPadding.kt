package widgets

import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp

/** The space below a block of a screen, in steps of 4 dp: level 2 is 8 dp. */
fun Modifier.screenPadding(level: Int): Modifier = padding(bottom = (4 * level).dp)
