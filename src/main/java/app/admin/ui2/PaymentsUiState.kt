package app.admin.ui2

import com.ralmeren.core.network.dto.AdminPaymentDto

/**
 * busyId holds the id, as a string, of the payment being submitted; null means nothing is in
 * flight.
 */
data class PaymentsUiState(
    val status: String,
    val rows: List<AdminPaymentDto>?,
    val pendingCount: Int,
    val loading: Boolean,
    val refreshing: Boolean,
    val busyId: String?,
    val error: String?,
    val toast: String?,
    /** The last moderation's outcome as paymentSearch words it. */
    val info: String? = null,
)
