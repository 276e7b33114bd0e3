/*
 * Block element for a numbered line, keeping its label alongside level and text.
 */
package app.notes

data class NumberedItem(
  val level: Int,
  val label: String,
  val text: String,
) : BlockElement {
  override fun toString(): String = "Numbered(level=$level, label=$label, text=$text)"
}
