package feedback

import com.ralmeren.core.network.dto.FeedbackThreadDto

/**
 * The "my feedback" list state. [items] stays null until a load succeeds, so a failed first load
 * shows the error while a failed reload keeps the list that was there.
 */
data class FeedbackListState(
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val error: String? = null,
    val items: List<FeedbackThreadDto>? = null,
)
