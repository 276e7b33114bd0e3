package search

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.admin.ui2.ListRowContent
import app.ui.components.SectionCard
import app.ui.screens.SearchContent
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.SearchHitDto

/** The search route: a back arrow over [SearchContent], with the field focused on open. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchScreen(onBack: () -> Unit, onOpenResult: (String) -> Unit, viewModel: SearchViewModel = hiltViewModel()) {
    val state = viewModel.state.collectAsState()
    val focusRequester = remember { FocusRequester() }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.search_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
                },
            )
        },
        containerColor = AppColors.background,
    ) { inner ->
        SearchContent(inner, focusRequester, state, viewModel, onOpenResult)
    }
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
}

/** One row a hit (the first commit's ListRowContent, kind 4); a tap opens the session. */
fun LazyListScope.searchResults(state: State<SearchUiState>, onOpenResult: (String) -> Unit) {
    val hits = state.value.results
    // Each hit is the first commit's ListRowContent (kind 4: search hits, SearchHitRow).
    val row = ListRowContent(4, hits) { onOpenResult((it as SearchHitDto).sessionId) }
    items(hits.size) { index -> row(this, index) }
}
