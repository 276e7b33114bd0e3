/*
 * Thin wrappers that forward to the shared components: a loading list shows skeleton rows with a
 * message, and an empty list shows an icon, a title and a message.
 */
package widgets

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import app.ui.components.SkeletonRows

/** [count] placeholder rows with [text] (e.g. "Loading…") while a list loads. */
@Composable
fun SectionLabel(count: Int, text: String) {
    SkeletonRows(count, message = text)
}

/** An empty list: [icon], [title] and [description]. */
@Composable
fun EmptyState(icon: ImageVector, title: String, description: String) {
    app.ui.components.EmptyState(icon, title, message = description)
}
