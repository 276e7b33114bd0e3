/*
 * Sends a recovery email to the given address and reports the result in the form. Success sets a
 * notice naming the address; failure sets the exception message or a generic resend error.
 */
package login

import androidx.lifecycle.viewModelScope
import app.R
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun LoginViewModel.resendMagicLink(email: String) {
    viewModelScope.launch {
        val r = runCatching { authRepository.sendRecoveryEmail(email) }
        r.onSuccess {
            form.update {
                it.copy(busy = false, notice = context.getString(R.string.login_magic_link_sent, email))
            }
        }
        r.onFailure { e ->
            form.update {
                it.copy(busy = false, error = e.message ?: context.getString(R.string.login_error_resend))
            }
        }
    }
}
