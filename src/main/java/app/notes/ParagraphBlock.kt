/*
 * Block element holding paragraph text, which toString prints as Paragraph(text=...).
 */
package app.notes

data class ParagraphBlock(val text: String) : BlockElement {
  override fun toString(): String = "Paragraph(text=$text)"
}
