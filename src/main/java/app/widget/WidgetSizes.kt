/*
 * Holds the widget's size breakpoints and minute formatting; formatMinutes rounds down, so 150
 * seconds formats as 2 and 59 as 0.
 */
package app.widget

import java.text.NumberFormat

object WidgetSizes {
    /** Width and height in dp at which the small, medium and large layouts apply. */
    val sizes: List<Pair<Float, Float>> = listOf(57f to 57f, 203f to 57f, 276f to 130f)

    /**
     * The stored time left (seconds) as whole minutes; null for a negative value, which stands
     * for an unlimited account.
     */
    fun formatMinutes(seconds: Long, format: NumberFormat): String? =
        if (seconds < 0) null else format.format(seconds / 60)
}
