/*
 * Saves the value under the key through the repository's saveString and returns its result.
 */
package app.speakers

internal class StringRepoAction(
    private val viewModel: VoicePackViewModel,
    private val key: String,
    private val value: String,
) {
    suspend operator fun invoke() = viewModel.repository.saveString(key, value)
}
