package app.assistant

import com.ralmeren.core.network.dto.ShareLinkDto

/**
 * The share sheet's links of one session: null [links] are not (yet) available, which the sheet
 * shows apart from an empty list; [creating] while a new link is being made.
 */
data class ShareUiState(
    val links: List<ShareLinkDto>? = null,
    val loading: Boolean = false,
    val creating: Boolean = false,
)
