/*
 * Fetches the profiles and, on ApiSuccess only, publishes them along with the first profile of
 * kind "self", or null if there is none. A failure leaves both flows unchanged.
 */
package app.speakers

import app.chat.ApiSuccess

internal class SelfProfileLoader(private val viewModel: VoicePackViewModel) {
    suspend operator fun invoke() {
        val result = viewModel.repository.getProfiles()
        if (result is ApiSuccess) {
            viewModel.profiles.value = result.data
            viewModel.selfProfile.value = result.data.profiles.firstOrNull { it.kind == "self" }
        }
    }
}
