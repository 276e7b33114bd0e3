/*
 * Bundles a label, a Double value, optional sub text and a color.
 */
package app.admin.ui2

import androidx.compose.ui.graphics.Color

private data class ShareRow(val label: String, val value: Double, val sub: String?, val color: Color)
