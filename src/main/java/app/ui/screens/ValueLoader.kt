/*
 * Defines a single-method loader, so a suspending lambda can implement it.
 */
package app.ui.screens

/** Loads what a text names, as it changes: the join's lookup of the e-mail typed so far. */
fun interface ValueLoader {
    suspend fun load(value: String)
}
