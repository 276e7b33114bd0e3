package app.ui.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.bottombar.LocalBottomInset
import app.data.sessions.SessionItem
import app.spaces.SpaceSwitcher
import app.ui.common.EmptySessionsItem
import app.ui.components.ErrorState
import app.ui.components.SectionHeader
import app.ui.components.SessionCard
import app.ui.components.SkeletonList
import app.notes.DateSection
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.SpaceDto
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The library's list under its top bar, with pull to refresh: the active space (tapping it opens
 * the space switcher), the search field (its Search key refreshes from the server), the sessions grouped
 * by day under collapsible headers, and "Load more" while the unfiltered list has another page.
 * An error shows with a retry only while the list is empty. The team rows come with the teams
 * issue; their state and callbacks are taken here already.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeContent(
    padding: PaddingValues,
    viewModel: SessionsViewModel,
    showSpacePicker: MutableState<Boolean>,
    teams: State<List<SpaceDto>>,
    uiState: State<SessionsViewModel.UiState>,
    onOpenShared: (String) -> Unit,
    sessions: List<SessionItem>,
    listState: LazyListState,
    onManageSpaces: () -> Unit,
    onCreateTeam: () -> Unit,
    onOpenTeam: (String) -> Unit,
    onNewSession: () -> Unit,
    groups: List<DateSection>,
    collapsedSections: MutableState<Boolean>,
    onOpenSession: (String) -> Unit,
) {
    val sync by viewModel.syncState.collectAsState()
    val spaces by viewModel.spaces.collectAsState()
    val state = uiState.value
    // Days whose header was tapped: they show the other way from their default.
    val toggled = remember { mutableStateListOf<String>() }
    val dayFormat = remember { DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM) }
    PullToRefreshBox(
        isRefreshing = sync.status == SessionsViewModel.SyncStatus.Refreshing,
        onRefresh = viewModel::refresh,
        modifier = Modifier.padding(padding).fillMaxSize(),
    ) {
        LazyColumn(
            Modifier.fillMaxSize(),
            state = listState,
            contentPadding = PaddingValues(start = 16.dp, end = 16.dp, bottom = 24.dp + LocalBottomInset.current),
        ) {
            val activeSpace = spaces?.let { dto -> dto.spaces.firstOrNull { it.id == dto.activeSpaceId } ?: dto.spaces.firstOrNull { it.isPersonal } }
            if (activeSpace != null) {
                item(key = "space") {
                    // The switcher's sheet makes another space active (the list follows the
                    // repository's spaces), or leads to the spaces to create or manage one.
                    SpaceSwitcher(onManageSpaces, onManageSpaces, Modifier.padding(vertical = 8.dp), { viewModel.refresh() }, hiltViewModel())
                }
            }
            item(key = "search") {
                OutlinedTextField(
                    value = state.query,
                    onValueChange = viewModel::onQueryChange,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
                    placeholder = { Text(stringResource(R.string.search_title)) },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { viewModel.refresh() }),
                )
            }
            when {
                sessions.isEmpty() && sync.status == SessionsViewModel.SyncStatus.Failed ->
                    item(key = "error") { ErrorState(sync.error.orEmpty(), onRetry = viewModel::refresh) }
                sessions.isEmpty() && !state.loaded -> item(key = "loading") { SkeletonList(3) }
                sessions.isEmpty() && state.query.isBlank() -> item(key = "empty") { EmptySessionsItem() }
                sessions.isEmpty() -> item(key = "no-match") {
                    Text(
                        stringResource(R.string.search_no_results, state.query.trim()),
                        Modifier.padding(vertical = 24.dp),
                        color = AppColors.textSecondary,
                    )
                }
            }
            groups.forEach { group ->
                val day = group.bucket.dateText()
                // While searching every day is open, so no match is hidden.
                val expanded = state.query.isNotBlank() ||
                    (group.bucket.openByDefault && !collapsedSections.value) != (day in toggled)
                item(key = "day-$day") {
                    val title = if (group.bucket.isToday) stringResource(R.string.today) else group.bucket.date.format(dayFormat)
                    SectionHeader(title, group.items.size, expanded, onClick = { if (!toggled.remove(day)) toggled.add(day) }, Modifier)
                }
                if (expanded) {
                    items(group.items.filterIsInstance<SessionItem>(), key = { it.id }) { item ->
                        SessionCard(item, onClick = { onOpenSession(item.id) }, modifier = Modifier.padding(vertical = 4.dp))
                    }
                }
            }
            if (state.query.isBlank() && state.nextCursor != null) {
                item(key = "more") {
                    Box(Modifier.fillMaxWidth().padding(top = 8.dp), contentAlignment = Alignment.Center) {
                        if (state.loadingMore) {
                            CircularProgressIndicator()
                        } else {
                            TextButton(onClick = viewModel::loadMore) { Text(stringResource(R.string.action_load_more)) }
                        }
                    }
                }
            }
        }
    }
}
