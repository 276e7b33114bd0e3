/*
 * Immutable plans screen state, where plans stays null until loaded and loading starts as true.
 */
package app.admin.ui2

import com.ralmeren.core.network.dto.AdminPlanDto

data class PlansUiState(
    val plans: List<AdminPlanDto>? = null,
    val loading: Boolean = true,
    val refreshing: Boolean = false,
    val saving: Boolean = false,
    val error: String? = null,
    val toast: String? = null,
    val savedTick: Int = 0,
) {
    /**
     * Prints under the name UiState and lists every field.
     */
    override fun toString(): String =
        "UiState(plans=$plans, loading=$loading, refreshing=$refreshing, saving=$saving, error=$error, toast=$toast, savedTick=$savedTick)"
}
