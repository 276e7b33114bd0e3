/*
 * Calls serverUrlDraft for the space and provider, then closes the returned object.
 */
package app.ui.screens

class ResponseCloseLambda(
  private val visibility: TeamDetailViewModel,
  private val provider: String,
) : suspend () -> Unit {
  override suspend fun invoke() {
    visibility.apiBase.serverUrlDraft(visibility.spaceApiUrl, provider).close()
  }
}
