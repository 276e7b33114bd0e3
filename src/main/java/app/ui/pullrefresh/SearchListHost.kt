package app.ui.pullrefresh

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import app.ui.insets.LocalSheetSpec
import data.GroupItem
import data.ItemGroup

/**
 * The library's list under its top bar, with pull to refresh (the body of the first commit's
 * PullToRefreshContent, which stays out in its compiled form): [searchListContent] over the
 * view model, read again each time the screen resumes.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchListHost(
    padding: PaddingValues,
    viewModel: SearchViewModel,
    uiState: State<SearchUiState>,
    results: List<GroupItem>,
    groups: List<ItemGroup>,
    listState: LazyListState,
    onManageSpaces: () -> Unit,
    onNewSession: () -> Unit,
    onOpenSession: (String) -> Unit,
) {
    val sync = viewModel.syncState.collectAsState()
    // Days shown the other way from their default, by key.
    val toggledGroups = remember { mutableStateOf(listOf<String>()) }
    LifecycleResumeEffect(viewModel) { onScreenResumed(viewModel) }
    PullToRefreshBox(
        isRefreshing = sync.value.status == ProfileViewModel.SyncStatus.Refreshing,
        onRefresh = viewModel::refresh,
        modifier = Modifier.padding(padding).fillMaxSize(),
    ) {
        LazyColumn(
            Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp + LocalSheetSpec.current),
        ) {
            searchListContent(
                results, groups, onManageSpaces, onManageSpaces, { viewModel.refresh() }, uiState, onNewSession,
                viewModel, toggledGroups, { onOpenSession(it.id) },
            )
        }
    }
}
