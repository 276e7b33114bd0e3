package app.update

import androidx.annotation.StringRes

/** The check or download failed; [message] resolves a user-facing message and [detail] is the underlying error text. */
data class Error(
    @StringRes val message: Int,
    val detail: String?,
) : UpdatePhase
