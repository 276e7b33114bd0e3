/*
 * Inline span holding code text; toString prints the same Code(text=...) form that CodeBlock uses.
 */
package app.notes

data class CodeSpan(val text: String) : InlineSpan {
  override fun toString(): String = "Code(text=$text)"
}
