/*
 * Holds a feedback list's rows, loading and paging flags and error message.
 */
package app.admin.ui2

public data class UiState(
    val rows: List<com.ralmeren.core.network.dto.FeedbackSummaryDto>?,
    val loading: Boolean,
    val loadingMore: Boolean,
    val refreshing: Boolean,
    val hasMore: Boolean,
    val error: String?,
)
