/*
 * Calls getMe on the record view model's api and returns the result.
 */
package app.speakers

internal class ApiCallAction(private val viewModel: VoiceRecordViewModel) {
    suspend operator fun invoke(): com.ralmeren.core.network.dto.MeDto = viewModel.api.getMe()
}
