/*
 * Holds chip, card and pill corner sizes in dp, with several names for each size. These values are
 * separate from the same-sized ones in AppRadius and AppAlphas.
 */
package app.ui.theme

import androidx.compose.ui.unit.dp

/** Corner sizes of the app's chips, fields, cards and panels. */
object AppDimens {
    val CornerSmall = 8.dp
    @get:JvmName("cornerSmall")
    val cornerSmall = CornerSmall
    val RadiusSmall = CornerSmall
    val ChipRadius = CornerSmall

    val CornerRadius = 12.dp
    @get:JvmName("cornerRadius")
    val cornerRadius = CornerRadius
    val RadiusMedium = CornerRadius

    val RadiusLarge = 16.dp

    /** Fully round ends, for pills and badges. */
    val cornerFull = 999.dp
    /**
     * 999dp is larger than half of any element's height, and Compose shrinks corners that do not
     * fit, so the ends come out fully round.
     */
    val pillRadius = cornerFull
}
