package app.admin.ui2

import com.ralmeren.core.network.dto.AdminAnalyticsDto

/**
 * Screen state for the analytics view; data stays null until a load succeeds.
 */
data class AnalyticsUiState(
    val days: Int,
    val data: AdminAnalyticsDto?,
    val loading: Boolean,
    val refreshing: Boolean,
    val error: String?,
    val credits: Any? = null,
) {
    /** Whether a load or a reload is running. */
    val isLoading: Boolean get() = loading || refreshing
}
