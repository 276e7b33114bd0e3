package app.ui.screens

/**
 * State of creating a team (route `team-new`): the team plan's price and the bKash number to pay
 * to, whether the payment form still shows (it goes once a payment is sent), and the busy flags
 * and messages of the submit.
 */
data class TeamLookupUiState(
    val priceBdt: Int = 0,
    val bkashNumber: String? = null,
    val showPaymentForm: Boolean = true,
    val busy: Boolean = false,
    val loading: Boolean = false,
    val message: String? = null,
    val error: String? = null,
)

/** A person to add to the new team, found by e-mail. */
typealias TeamAdminDto = com.ralmeren.core.network.dto.TeamLookupDto
