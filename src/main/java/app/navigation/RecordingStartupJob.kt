package app.navigation

import app.recording.RecorderStateSelector
import app.spaces.SessionStateCollector
import com.ralmeren.DoppioApp

// Collects the capture controller's recorder state and hands each value to the app.
class RecordingStartupJob(val app: DoppioApp) {
  suspend operator fun invoke() {
      val recordingManager = app.recordingManager
      val recorderState = recordingManager.recorderState
      val stateFlow = y7.g_2(recorderState, RecorderStateSelector(10))
      stateFlow.collect(SessionStateCollector(3, app))
  }
}
