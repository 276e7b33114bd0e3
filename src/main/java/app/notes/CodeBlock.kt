/*
 * Block element holding code text, which toString prints as Code(text=...).
 */
package app.notes

data class CodeBlock(val text: String) : BlockElement {
  override fun toString(): String = "Code(text=$text)"
}
