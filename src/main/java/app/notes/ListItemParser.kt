/*
 * Holds the numbered-list pattern and a helper that moves buffered text into a PlainSpan.
 */
package app.notes

object ListItemParser {
  /**
   * "12) Buy milk" gives groups "12" and "Buy milk"; four digits or a missing space after the dot
   * or parenthesis does not match.
   */
  val NUMBERED_LIST_PATTERN = Regex("""^(\d{1,3})[.)]\s+(.*)$""")

  /**
   * An empty builder adds nothing, so no empty PlainSpan is produced; otherwise the builder is
   * cleared for the next paragraph.
   */
  fun flushParagraph(builder: StringBuilder, list: ArrayList<InlineSpan>) {
    if (builder.isNotEmpty()) {
      val text = builder.toString()
      list.add(PlainSpan(text))
      builder.setLength(0)
    }
  }
}
