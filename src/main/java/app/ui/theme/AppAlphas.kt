/*
 * Holds corner radii in dp; CornerRadius, cornerRadius and menuCorner are all the same 12dp.
 */
package app.ui.theme

import androidx.compose.ui.unit.dp

/** Corner radii of menus, message segments, badges, icons and surfaces. */
object AppAlphas {
    val badgeCorner = 6.dp
    val iconCorner = 10.dp
    val CornerRadius = 12.dp
    /**
     * Renames the getter so it does not clash on the JVM with CornerRadius's getCornerRadius.
     */
    @get:JvmName("cornerRadius")
    val cornerRadius = CornerRadius
    val menuCorner = CornerRadius
    val segmentCorner = 14.dp
    val surfaceCorner = 16.dp
}
