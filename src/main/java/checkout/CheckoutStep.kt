package checkout

/** Where the checkout is: its intro, the form, sending, and the outcome of the payment. */
enum class CheckoutStep { Intro, Form, Processing, Success, Pending, Failed, Error }
