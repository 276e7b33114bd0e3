package app.ui.theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/** Text styles that the Material type scale has no role for. */
object AppText {
    /** Large figures such as the recording timer; tabular digits keep the width steady as they tick. */
    val display = TextStyle(
        fontSize = 45.sp,
        lineHeight = 52.sp,
        fontWeight = FontWeight.Light,
        fontFeatureSettings = "tnum",
    )
}
