/*
 * Thin composable wrappers that hand the feedback list, feedback thread and search pages their
 * callbacks and view model. When the caller passes no view model, each takes one from
 * hiltViewModel().
 */
@file:JvmName("ButtonComponents")

package buttons

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import feedback.FeedbackListScreen
import feedback.FeedbackListViewModel
import feedback.FeedbackThreadScreen
import feedback.FeedbackThreadViewModel
import search.SearchScreen
import search.SearchViewModel

/** The feedback route's page ([FeedbackListScreen]); a null [viewModel] takes the route's own. */
@Composable
fun ActionScreen(onBack: () -> Unit, onOpenThread: (String) -> Unit, viewModel: FeedbackListViewModel?) {
    // hiltViewModel() resolves against the current ViewModelStoreOwner, so the fallback instance
    // lives as long as that owner.
    FeedbackListScreen(onBack, onOpenThread, viewModel ?: hiltViewModel())
}

/** A feedback thread's page ([FeedbackThreadScreen]); a null [viewModel] takes the route's own. */
@Composable
fun BackScreen(onBack: () -> Unit, viewModel: FeedbackThreadViewModel?) {
    FeedbackThreadScreen(onBack, viewModel ?: hiltViewModel())
}

/** The search route's page ([SearchScreen]); a null [viewModel] takes the route's own. */
@Composable
fun LinkScreen(onOpenResult: (String) -> Unit, onBack: () -> Unit, viewModel: SearchViewModel?) {
    // Callbacks are passed to SearchScreen by position, in a different order from this wrapper's
    // own parameters.
    SearchScreen(onBack, onOpenResult, viewModel ?: hiltViewModel())
}
