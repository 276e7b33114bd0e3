package payments

/** Why a payment did not go through, as the checkout names its failure. */
enum class PaymentError { Cancelled, Declined, Network, Unknown }
