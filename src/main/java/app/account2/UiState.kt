package app.account2

import app.share.Shareable

/** Everything the account sheet needs to render, in one immutable snapshot. */
data class UiState(
    val loading: Boolean = true,
    val email: String? = null,
    val profileName: String? = null,
    val avatarUrl: String? = null,
    val name: String = "",
    val locale: String = "en",
    val privateMode: Boolean = false,
    val plan: String = "",
    val busy: Boolean = false,
    val message: String? = null,
    val share: Shareable? = null,
    val localAudioBytes: Long = 0,
    val signedOut: Boolean = false,
    /** Why the profile could not be loaded, shown under the editors; null when it loaded. */
    val error: String? = null,
    /** The language being set, until the backend answers; null otherwise. */
    val renewing: String? = null,
) {
    /** The settings screen's name for [loading]. */
    val isLoading: Boolean get() = loading
}
