@file:JvmName("BottomNavBar")

package navbar

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import app.speakers.VoiceEnrolScreen
import app.speakers.VoiceRecordViewModel

/** The voice_enrol route's page ([VoiceEnrolScreen]); a null [viewModel] takes the route's own. */
@Composable
fun Content(onBack: () -> Unit, viewModel: VoiceRecordViewModel?) {
    VoiceEnrolScreen(onBack, viewModel ?: hiltViewModel())
}
