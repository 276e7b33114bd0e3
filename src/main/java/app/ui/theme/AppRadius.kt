/*
 * Names corner radii after the element they round, from 4dp bars to 16dp cards and fully round
 * pills. Aliases share one value, so resizing medium also resizes rows, fields, notices and
 * callouts.
 */
package app.ui.theme

import androidx.compose.ui.unit.dp

/** Corner radii by the element they round. */
object AppRadius {
    val bar = 4.dp
    val progressBar = bar
    val badge = 6.dp
    val small = 8.dp
    val chip = small
    val linkCorner = small
    val tile = 10.dp
    @get:JvmName("medium")
    val medium = 12.dp
    val Medium = medium
    val row = medium
    val fieldCorner = medium
    val Notice = medium
    val Callout = medium
    @get:JvmName("card")
    val card = 16.dp
    val Card = card
    val Large = card

    /** Fully round ends. */
    val full = 999.dp
    val Pill = full
    @get:JvmName("pill")
    val pill = full
}
