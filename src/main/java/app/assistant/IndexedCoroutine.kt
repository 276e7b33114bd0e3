package app.assistant

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

/**
 * Builds a launchable block that animates the pager to the given page index.
 */
internal fun indexedCoroutine(pagerState: PagerState, index: Int): suspend CoroutineScope.() -> Unit = {
    pagerState.animateScrollToPage(index)
}
