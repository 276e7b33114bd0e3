package app.navigation

import app.widget.RecordWidgetViews
import com.ralmeren.DoppioApp
import kotlinx.coroutines.flow.distinctUntilChangedBy

// Collects the capture controller's recorder state and redraws the home-screen widget on each phase change.
class RecordingStartupJob(val app: DoppioApp) {
  suspend operator fun invoke() {
      val recordingManager = app.recordingManager
      val recorderState = recordingManager.recorderState
      val stateFlow = recorderState.distinctUntilChangedBy { it.phase }
      stateFlow.collect { RecordWidgetViews.launchUpdate(app) {} }
  }
}
