/*
 * Wraps LifecycleResumeEffect for callers that only need the resume side.
 */
package app.ui.components

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.LifecycleResumeEffect

/** Runs [onResume] each time the screen's lifecycle resumes, and again when [key] changes. */
@Composable
fun OnResumeEffect(key: Any?, onResume: () -> Unit) {
    LifecycleResumeEffect(key) {
        onResume()
        // Nothing is done on pause or dispose, but LifecycleResumeEffect requires this block to
        // close the effect.
        onPauseOrDispose { }
    }
}
