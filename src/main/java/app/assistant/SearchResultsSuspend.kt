/*
 * Sends the query through askClient and hands every emitted value to SessionEffectHandler.
 */
package app.assistant

internal suspend fun ChatViewModel.searchResults(query: String) {
    askClient.ask(conversationId, query, errorMessage).collect(SessionEffectHandler(this, 2))
}
