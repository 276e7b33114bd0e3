/*
 * Awaits the given suspend function once and returns when it finishes.
 */
package app.ui.screens

internal suspend fun suspendWrapper(function: suspend () -> Unit) {
    function()
}
