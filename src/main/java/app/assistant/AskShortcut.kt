/*
 * A floating button that turns the session screen's pager to its Ask page and records that the
 * user asked for it.
 */
package app.assistant

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.Chat
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import app.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The session screen's shortcut to its Ask page: a tap sets [askRequested] and turns [pagerState]
 * to the Ask page ([askModeCoroutine]).
 */
@Composable
internal fun AskShortcut(scope: CoroutineScope, pagerState: PagerState, askRequested: MutableState<Boolean>) {
    // The flag is written at once on tap. The scroll then runs in the passed scope, using the
    // block that askModeCoroutine builds for this pager.
    ExtendedFloatingActionButton(
        onClick = {
            askRequested.value = true
            scope.launch(block = askModeCoroutine(pagerState))
        },
        icon = { Icon(Icons.AutoMirrored.Outlined.Chat, contentDescription = null) },
        text = { Text(stringResource(R.string.nav_tab_ask)) },
    )
}
