/*
 * Holds the checkout state in a state flow and moves it from the intro to the form and then to
 * Pending. No method here sets Processing, Success, Failed or Error.
 */
package checkout

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Moves the checkout through its steps. A sent payment ends Pending: only the admin console's
 * approval makes it paid, so nothing here reaches Success on its own.
 */
class CheckoutController {
    private val _state = MutableStateFlow(CheckoutState())
    val state: StateFlow<CheckoutState> = _state.asStateFlow()

    /** Opens the form (the intro's start and the retry after a failure). */
    fun start() = _state.update { CheckoutState(step = CheckoutStep.Form, reference = it.reference) }

    /** Keeps the payment's reference (the transaction id) being written. */
    fun onReference(value: String) = _state.update { it.copy(reference = value) }

    /** Sends the payment with its reference; it then waits, Pending, for the admin's approval. */
    fun submit() {
        // A blank reference (empty or only spaces) leaves the state unchanged, so the step stays
        // on the form.
        if (_state.value.reference.isBlank()) return
        // Clears the failure fields so the Pending step carries no old error.
        _state.update { it.copy(step = CheckoutStep.Pending, failure = null, errorMessage = null) }
    }
}
