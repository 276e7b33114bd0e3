package app.ui.pullrefresh

import androidx.lifecycle.compose.LifecyclePauseOrDisposeEffectResult
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * Resume effect of the screen: starts the view model's resume work in its scope.
 */
fun LifecycleResumePauseEffectScope.onScreenResumed(viewModel: SearchViewModel): LifecyclePauseOrDisposeEffectResult {
    // Launched in viewModelScope, so pause or dispose does not cancel this work. The returned
    // pause handler does nothing.
    viewModel.viewModelScope.launch { viewModel.onResume() }
    return onPauseOrDispose { }
}
