/*
 * Holds the saved settings map, load and save flags, and messages; busy defaults to false.
 */
package app.admin.ui2

data class UiState3(
    val saved: Map<String, Any>?,
    val loading: Boolean,
    val saving: Boolean,
    val error: String?,
    val toast: String?,
    val busy: Boolean = false,
)
