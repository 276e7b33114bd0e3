/*
 * Renders markdown body text through MarkdownText and emits nothing for null; an empty string is
 * not null and still renders.
 */
package body

import androidx.compose.runtime.Composable
import app.ui.components.MarkdownText

/** A card's body text, written in markdown; nothing while there is none. */
@Composable
fun BodyText(text: String?) {
    if (text != null) MarkdownText(text)
}
