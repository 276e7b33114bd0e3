package app.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.theme.AppColors

/**
 * The admin console's card: a [SectionCard] under the name the console's screens call, with a
 * border in [borderColor] (or [liveDotColor], the colour that marks a row as new).
 */
@Composable
fun SurfaceCard(
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    borderColor: Color = AppColors.Border,
    liveDotColor: Color? = null,
    contentPadding: Dp = 16.dp,
    /** The content padding under the name the first commit's rows pass it. */
    padding: Dp = contentPadding,
    content: @Composable ColumnScope.() -> Unit,
) = SectionCard(modifier, onClick, padding, borderColor = liveDotColor ?: borderColor, content = content)
