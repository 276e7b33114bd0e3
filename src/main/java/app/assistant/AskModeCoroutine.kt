/*
 * Builds a launchable block that animates the pager to the page at Mode.Ask's ordinal.
 */
package app.assistant

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal fun askModeCoroutine(pagerState: PagerState): suspend CoroutineScope.() -> Unit = {
    pagerState.animateScrollToPage(Mode.Ask.ordinal)
}
