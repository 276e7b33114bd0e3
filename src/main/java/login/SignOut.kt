/*
 * Signs out, then clears the session cache even if signing out throws.
 */
package login

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun LoginViewModel.signOut() {
    viewModelScope.launch {
        runCatching { authRepository.signOut() }
        runCatching { sessionRepository.clearCache() }
    }
}
