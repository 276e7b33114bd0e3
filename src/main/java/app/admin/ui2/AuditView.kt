/*
 * Bundles the display data for one audit entry: title, facts, optional quote, changes, tone and
 * icon.
 */
package app.admin.ui2

import androidx.compose.ui.graphics.vector.ImageVector

private data class AuditView(
    val title: String,
    val facts: List<String> = emptyList(),
    val quote: String? = null,
    val changes: List<String> = emptyList(),
    val tone: ActivityTone,
    val icon: ImageVector,
)
