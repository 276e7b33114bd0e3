/*
 * Decides whether to show a feedback prompt after a status change. A status that is not ready arms
 * promptShown. A later ready status uses that up, checks the stored preferences, records the
 * prompt time and calls the repository with code 4.
 */
package app.assistant

import Q.j3_2
import Q.q3_2
import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import feedback.FeedbackSession

suspend fun feedbackPromptJob(status: String?, prefs: InstallIdStore, repository: j3_2, sessionId: String, message: String?, promptShown: MutableState<Boolean>) {
    if (status == null) return
    val ready = NoteStatus.isReady(status)
    if (!ready) {
        promptShown.value = true
        return
    }
    // A ready status with no not-ready status before it does nothing, so the prompt can appear
    // only once per change from not ready to ready.
    if (!promptShown.value) return
    promptShown.value = false
    val currentTimeMillis = System.currentTimeMillis()
    val lastPromptAt = prefs.prefs.getLong("feedback_prompt_at_ms", 0L)
    val sharedPrefs: SharedPreferences = prefs.prefs
    // Skipped once feedback was sent, or within a week of the last prompt.
    if (sharedPrefs.getBoolean("feedback_sent", false)
        || (lastPromptAt > 0L && currentTimeMillis - lastPromptAt < 604800000L && currentTimeMillis >= lastPromptAt)
    ) return
    sharedPrefs.edit().putLong("feedback_prompt_at_ms", currentTimeMillis).apply()
    val result = repository.b(sessionId, message, 4)
    if (result == q3_2.ActionPerformed) FeedbackSession.setCurrent("workspace")
}
