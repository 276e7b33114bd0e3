/*
 * Passes a note id and flag straight to the repository's setFavorite call.
 */
package app.assistant

internal suspend fun ChatViewModel.querySuspend(noteId: String, dual: Boolean) =
    repo.setFavorite(noteId, dual)
