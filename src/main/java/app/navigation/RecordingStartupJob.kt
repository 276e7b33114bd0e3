/*
 * Suspends its caller until the state flow completes or the coroutine is cancelled.
 */
package app.navigation

import app.spaces.SessionStateCollector
import com.ralmeren.DoppioApp
import kotlinx.coroutines.flow.distinctUntilChangedBy

// Collects the capture controller's recorder state and hands each value to the app.
class RecordingStartupJob(val app: DoppioApp) {
  suspend operator fun invoke() {
      val recordingManager = app.recordingManager
      val recorderState = recordingManager.recorderState
      // An emission whose phase equals the previous one is dropped, so phases A, A, B reach the
      // collector as A, B.
      val stateFlow = recorderState.distinctUntilChangedBy { it.phase }
      stateFlow.collect(SessionStateCollector(3, app))
  }
}
