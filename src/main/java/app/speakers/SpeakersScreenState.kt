package app.speakers

import androidx.compose.runtime.MutableState
import com.ralmeren.core.network.dto.SpeakerDto

/**
 * What the pieces of the speakers sheet (AppBarHost.Toolbar, SpeakerList and ActionRow) draw from:
 * the view model's state, the speaker being named and the name typed so far.
 */
class SpeakersScreenState(
    val ui: UiState,
    val speaker: SpeakerDto,
    val query: MutableState<String>,
)
