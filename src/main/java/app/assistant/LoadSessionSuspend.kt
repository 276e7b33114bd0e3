/*
 * Fetches the Ask session for the current conversation from the API.
 */
package app.assistant

import com.ralmeren.core.network.dto.SessionAskResponseDto

suspend fun ChatViewModel.loadSessionSuspend(): SessionAskResponseDto {
    return api.askSession(conversationId)
}
