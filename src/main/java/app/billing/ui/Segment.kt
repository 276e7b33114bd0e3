package app.billing.ui

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Holds one segment's label plus an optional icon, badge text and dot color.
 */
data class Segment(val label: String, val icon: ImageVector? = null, val badge: String? = null, val dot: Color? = null)
