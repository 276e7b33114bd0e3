/*
 * Pairs a DateBucket with the block elements listed under it.
 */
package app.notes

data class DateSection(
  val bucket: DateBucket,
  val items: List<BlockElement>,
)
