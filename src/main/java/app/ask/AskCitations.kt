@file:JvmName("AskCitationsKt")

package app.ask

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.bottombar.LocalBottomInset
import app.ui.screens.renderSpacesOrSupportForm
import app.ui.theme.AppColors

/** The ask route: questions across the sessions; a source opens its session. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AskSessionScreen(onOpenSession: (String) -> Unit, viewModel: AskViewModel = hiltViewModel()) {
    val state = viewModel.state.collectAsState()
    val listState = rememberLazyListState()
    // The bottom bar is drawn over the screen; the question field stays above it.
    Scaffold(
        modifier = Modifier.padding(bottom = LocalBottomInset.current),
        topBar = { TopAppBar(title = { Text(stringResource(R.string.nav_tab_ask)) }) },
        containerColor = AppColors.background,
    ) { inner ->
        renderSpacesOrSupportForm(inner, listState, state, viewModel, onOpenSession)
    }
}
