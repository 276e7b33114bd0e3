package app.admin.ui2

import com.ralmeren.core.network.dto.AdminCreditsDto
import com.ralmeren.core.network.dto.AdminDashboardDto

/**
 * The admin dashboard: the figures and the providers' credits once loaded, with the loading flags
 * and the last error. A failed reload keeps the dashboard already held.
 */
data class AdminUiState(
    val dashboard: AdminDashboardDto? = null,
    val credits: AdminCreditsDto? = null,
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val error: String? = null,
)
