/*
 * Signs in with email and password on the ViewModel's scope and reports the outcome in the form.
 * If no session exists afterwards, the form gets a notice; if the call throws, it gets a localized
 * error.
 */
package login

import androidx.lifecycle.viewModelScope
import app.R
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

fun LoginViewModel.checkCredentials(email: String, password: String) {
    viewModelScope.launch {
        val r = runCatching {
            val auth = authRepository.supabase.auth
            auth.signInWith(Email) {
                this.email = email
                this.password = password
            }
            // This is true only if the client holds a session once sign-in returns.
            auth.currentSessionOrNull() != null
        }
        // Both outcomes clear busy, and neither changes the step.
        r.onSuccess { ok ->
            form.update {
                it.copy(
                    busy = false,
                    notice = if (ok) null
                             else context.getString(R.string.forgot_password_notice, email)
                )
            }
        }
        r.onFailure { e ->
            form.update { it.copy(busy = false, error = localizeError(e.message)) }
        }
    }
}
