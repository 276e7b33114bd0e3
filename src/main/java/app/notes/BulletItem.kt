/*
 * Block element for a bullet line that carries a level and its text.
 */
package app.notes

data class BulletItem(
  val level: Int,
  val text: String,
) : BlockElement {
  override fun toString(): String = "Bullet(level=$level, text=$text)"
}
