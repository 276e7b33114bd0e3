/*
 * Inline span holding bold text, which toString prints as Bold(text=...).
 */
package app.notes

data class BoldSpan(val text: String) : InlineSpan {
  override fun toString(): String = "Bold(text=$text)"
}
