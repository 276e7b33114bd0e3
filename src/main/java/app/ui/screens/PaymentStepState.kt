package app.ui.screens

/**
 * The payment steps' state: bKash number, price, and sent, busy and message fields (the first
 * commit's PaymentUiState.kt holds it under the name Ui).
 */
data class PaymentUiState(
    val bkashNumber: String? = null,
    val priceBdt: Int = 0,
    val sent: Boolean = false,
    val busy: Boolean = false,
    val message: String? = null,
)
