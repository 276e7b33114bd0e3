/*
 * Renders a markdown string as Compose text. The parser splits the string into paragraph, bullet,
 * numbered and code blocks, and each block becomes one entry in a column. Inside paragraphs and
 * list items, the parser's inline spans are joined into one annotated string with bold and code
 * styling. Code blocks are shown as plain monospace text on a tinted rounded panel, without span
 * styling.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.notes.BoldSpan
import app.notes.BulletItem
import app.notes.CodeBlock
import app.notes.CodeSpan
import app.notes.MarkdownParser
import app.notes.NumberedItem
import app.notes.ParagraphBlock
import app.notes.PlainSpan
import app.ui.theme.AppColors
import app.ui.theme.AppDimens

/** [text] as markdown: its blocks ([MarkdownParser]) one under another, bold and code spans styled. */
@Composable
fun MarkdownText(text: String, modifier: Modifier = Modifier) {
    // The text is parsed once per distinct string, so recomposing with the same text reuses the
    // blocks.
    val blocks = remember(text) { MarkdownParser.blocks(text) }
    Column(modifier, verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Blocks keep the parser's order. Bullets get a round bullet marker, and numbered items
        // get their label followed by a dot, such as "3.".
        blocks.forEach { block ->
            when (block) {
                is ParagraphBlock -> Text(spans(block.text), style = MaterialTheme.typography.bodyMedium)
                is BulletItem -> ListRow(block.level, "\u2022", block.text)
                is NumberedItem -> ListRow(block.level, "${block.label}.", block.text)
                is CodeBlock -> Text(
                    block.text,
                    Modifier.fillMaxWidth().background(AppColors.SurfaceVariant, RoundedCornerShape(AppDimens.CornerSmall)).padding(10.dp),
                    fontFamily = FontFamily.Monospace,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

@Composable
private fun ListRow(level: Int, marker: String, text: String) {
    // Each nesting level indents 16 dp, so a level-2 item starts 32 dp in and a level-0 item sits
    // flush.
    Row(Modifier.padding(start = (level * 16).dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(marker, style = MaterialTheme.typography.bodyMedium)
        // The marker and the text are separate Texts in a row, so wrapped lines of the item stay
        // aligned after the marker.
        Text(spans(text), style = MaterialTheme.typography.bodyMedium)
    }
}

/** The inline spans of [text] as one styled string. */
private fun spans(text: String): AnnotatedString = buildAnnotatedString {
    // Appends each span in order, and the bold or code style applies only to that span's own text.
    MarkdownParser.spans(text).forEach { span ->
        when (span) {
            is BoldSpan -> withStyle(SpanStyle(fontWeight = FontWeight.SemiBold)) { append(span.text) }
            is CodeSpan -> withStyle(SpanStyle(fontFamily = FontFamily.Monospace, background = AppColors.SurfaceVariant)) { append(span.text) }
            is PlainSpan -> append(span.text)
        }
    }
}
