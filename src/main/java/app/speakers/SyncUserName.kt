/*
 * Fetches the user's profile through safeApiCall. If the name it returns is not blank, the name
 * goes into the record state, but only while the state's name is empty or still equals
 * auth.describeUser(), so a name set in the meantime is kept. The check runs inside update, so it
 * sees the latest state.
 */
package app.speakers

import app.chat.Failure as ApiFailure
import app.chat.ApiSuccess
import app.chat.safeApiCall
import kotlinx.coroutines.flow.update

internal class SyncUserName(private val viewModel: VoiceRecordViewModel) {
    suspend operator fun invoke() {
        when (val result = safeApiCall(viewModel.json) { ApiCallAction(viewModel).invoke() }) {
            is ApiSuccess -> {
                val serverName = result.data.name
                if (!serverName.isNullOrBlank()) {
                    viewModel.state.update { current ->
                        if (current.name.isEmpty() || current.name == viewModel.auth.describeUser()) {
                            current.copy(name = result.data.name ?: "")
                        } else {
                            current
                        }
                    }
                }
            }
            is ApiFailure -> { /* silent — the preseeded default remains in effect */ }
        }
    }
}
