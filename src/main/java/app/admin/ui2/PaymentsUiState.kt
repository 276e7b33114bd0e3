package app.admin.ui2

import com.ralmeren.core.network.dto.AdminPaymentDto

/**
 * busyId holds the id, as a string, of the payment being submitted; null means nothing is in
 * flight.
 */
data class SettingRow(
    val status: String,
    val rows: List<AdminPaymentDto>?,
    val pendingCount: Int,
    val loading: Boolean,
    val refreshing: Boolean,
    val busyId: String?,
    @JvmField val error: String?,
    val toast: String?,
    /** The last moderation's outcome as paymentSearch words it. */
    val info: String? = null,
) {
    /** The payment being acted on (ListItemRenderer marks its card): [busyId] under that name. */
    val selectedId: String? get() = busyId

    companion object {
        /**
         * Java's form of copy with defaults (ErrorToastEffect calls it): each set bit of [mask]
         * keeps that field of [row] instead of the value given, in constructor order.
         */
        @JvmStatic
        fun copy(
            row: SettingRow, status: String?, rows: List<AdminPaymentDto>?, pendingCount: Int, loading: Boolean,
            refreshing: Boolean, busyId: String?, error: String?, toast: String?, mask: Int,
        ): SettingRow = row.copy(
            status = if (mask and 1 != 0) row.status else status!!,
            rows = if (mask and 2 != 0) row.rows else rows,
            pendingCount = if (mask and 4 != 0) row.pendingCount else pendingCount,
            loading = if (mask and 8 != 0) row.loading else loading,
            refreshing = if (mask and 16 != 0) row.refreshing else refreshing,
            busyId = if (mask and 32 != 0) row.busyId else busyId,
            error = if (mask and 64 != 0) row.error else error,
            toast = if (mask and 128 != 0) row.toast else toast,
        )
    }
}

/** The payments console's state; the first commit's Java reads it as SettingRow. */
typealias PaymentsUiState = SettingRow
