/*
 * Inline span for unformatted text, created by ListItemParser.flushParagraph from buffered text.
 */
package app.notes

data class PlainSpan(val text: String) : InlineSpan {
  override fun toString(): String = "Plain(text=$text)"
}
