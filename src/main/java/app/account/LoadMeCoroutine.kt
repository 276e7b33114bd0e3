/*
 * Fetches the current user and merges name, email and avatar into state, keeping the other fields.
 * A blank server name falls back to the auth session's user description. A failed fetch changes
 * nothing.
 */
package app.account

import app.chat.ApiSuccess
import app.text.nullIfBlank
import com.ralmeren.core.network.dto.MeDto
import kotlinx.coroutines.flow.update

class LoadMeCoroutine (private val viewModel : AccountViewModel){
    suspend operator fun invoke() {
        val account = viewModel.account
        val me = (account.fetchCurrent() as? ApiSuccess<MeDto>)?.data ?: return
        val auth = viewModel.auth
        viewModel.mutableState.update {
            it.copy(
                name = nullIfBlank(me.name) ?: auth.describeUser(),
                email = me.email,
                avatarUrl = auth.findAvatarUrl(),
            )
        }
    }
}
