package checkout

import payments.PaymentError

/**
 * The checkout's state: its [step], why a payment failed ([failure]) and the server's message on an
 * error ([errorMessage]).
 */
data class CheckoutState(
    val step: CheckoutStep = CheckoutStep.Intro,
    val failure: PaymentError? = null,
    val errorMessage: String? = null,
    val reference: String = "",
)
