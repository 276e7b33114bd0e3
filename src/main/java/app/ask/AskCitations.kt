/*
 * Builds the ask screen as a modal drawer around a Scaffold. The drawer lists the view model's
 * threads, the top bar's menu button opens it, and while a question is being sent the body shows a
 * rotating waiting line above the spaces-or-support form. Every part reads the same collected
 * AskUiState. The drawer state and coroutine scope created here are handed to the thread rows and
 * the menu button so both can act on the drawer.
 */
@file:JvmName("AskCitationsKt")

package app.ask

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.admin.ui2.ListItemRenderer
import app.bottombar.LocalBottomInset
import app.ui.screens.renderSpacesOrSupportForm
import app.ui.theme.AppColors
import kotlinx.coroutines.launch

/**
 * The ask route: questions across the sessions; a source opens its session. The drawer lists the
 * earlier threads ([ItemClickAction] opens one); while an answer is awaited, a line says what is
 * being done ([autoScrollCarousel]).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AskSessionScreen(onOpenSession: (String) -> Unit, viewModel: AskViewModel?) {
    // A null argument falls back to the Hilt view model of the current owner. The parameter is
    // shadowed so the rest of the screen never sees null.
    val viewModel = viewModel ?: hiltViewModel()
    // Recomposes the drawer and the body whenever the view model emits a new AskUiState.
    val state = viewModel.state.collectAsState()
    // Remembered here so the scroll position survives recomposition; it is passed down to the form
    // below.
    val listState = rememberLazyListState()
    // The drawer starts closed. Opening it suspends, which is why a remembered coroutine scope is
    // created alongside.
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet {
                Text(stringResource(R.string.ask_threads), Modifier.padding(16.dp), style = MaterialTheme.typography.titleMedium)
                // Each thread is the first commit's ListItemRenderer (kind 1: the ask drawer's item).
                val threads = state.value.threads
                // Rows are composed in list order without keys, each given the full list and its
                // own index rather than the item.
                threads.indices.forEach { index -> ListItemRenderer(1, threads, index, viewModel, state, scope, drawerState) }
            }
        },
    ) {
        // The bottom bar is drawn over the screen; the question field stays above it.
        Scaffold(
            modifier = Modifier.padding(bottom = LocalBottomInset.current),
            topBar = {
                TopAppBar(
                    title = { Text(stringResource(R.string.nav_tab_ask)) },
                    navigationIcon = {
                        IconButton(onClick = { scope.launch { openSession(drawerState) } }) {
                            // Reuses the drawer's title as the accessibility label of the menu
                            // button.
                            Icon(Icons.Filled.Menu, contentDescription = stringResource(R.string.ask_threads))
                        }
                    },
                )
            },
            containerColor = AppColors.background,
        ) { inner ->
            Column(Modifier.padding(inner)) {
                // The waiting line exists only while sending is true, so its remembered counter
                // and its effect are dropped as soon as the answer arrives or fails.
                if (state.value.sending) {
                    // Starts at 0 each time sending turns true, because leaving the branch forgets
                    // the remembered value.
                    val page = remember { mutableIntStateOf(0) }
                    // Keyed on Unit, the effect starts once per entry into the branch and is
                    // cancelled when the branch leaves composition.
                    LaunchedEffect(Unit) { autoScrollCarousel(page) }
                    // The counter indexes RetryPolicy.pages directly, so it must stay within 0..2.
                    Text(RetryPolicy.pages[page.intValue], Modifier.padding(horizontal = 16.dp), color = AppColors.textSecondary)
                }
                // Empty padding is passed because the Column already applies the Scaffold's inner
                // padding.
                renderSpacesOrSupportForm(PaddingValues(), listState, state, viewModel, onOpenSession)
            }
        }
    }
}
