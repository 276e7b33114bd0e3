package app.screen

import androidx.compose.runtime.Composable
import app.capture2.RecorderViewModel
import app.ui2.RecorderScreen

/** The recorder screen under the name ShareActionLambda (kind 2) calls it. */
object ScreenLayout {
    /**
     * The recorder ([RecorderScreen]): a created session opens through [onOpenSession]. The
     * recorder screen ends on its own, so [onDone], [onBack] and [onOpenHistory] are not called.
     */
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
    ) = RecorderScreen(onOpenSession, startRecording, startImport, viewModel)
}
