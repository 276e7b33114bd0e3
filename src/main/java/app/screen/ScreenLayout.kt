package app.screen

import androidx.compose.runtime.Composable
import app.capture2.RecorderViewModel

/** The recorder screen under the name ShareActionLambda (kind 2) calls it. */
object ScreenLayout {
    /** The recorder ([app.ui2.ScreenLayout.RecorderScreen]) with the same arguments. */
    @JvmStatic
    @Composable
    fun shareLayout(
        onDone: () -> Unit,
        onBack: () -> Unit,
        onOpenSession: (String) -> Unit,
        onOpenHistory: () -> Unit,
        startRecording: Boolean,
        startImport: Boolean,
        viewModel: RecorderViewModel,
    ) = app.ui2.ScreenLayout.RecorderScreen(onDone, onBack, onOpenSession, onOpenHistory, startRecording, startImport, viewModel)
}
