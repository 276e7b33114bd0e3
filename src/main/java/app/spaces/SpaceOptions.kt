/*
 * Lists the first component of each palette entry, in palette order, computed once when the object
 * is first used.
 */
package app.spaces

/** What a space's editor offers besides its name: the colour keys of [palette]. */
internal object SpaceOptions {
    val options = palette.map { it.first }
}
