package app.ui.pullrefresh

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.R
import app.spaces.SpaceSwitcher
import app.ui.common.EmptySessionsItem
import app.ui.components.ExpandChevronRow
import app.ui.components.SessionCard
import app.ui.components.SkeletonList
import app.ui.sessions.SessionStatus
import app.ui.theme.AppColors
import data.GroupItem
import data.ItemGroup
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle

/**
 * The library's active space: the switcher, whose sheet makes another space active ([onSelect]
 * hears of it) or leads to the spaces ([onPrimary] to create one, [onSecondary] to manage them).
 */
@Composable
fun SpaceHeader(onPrimary: () -> Unit, onSecondary: () -> Unit, onSelect: (Any?) -> Unit, compact: Boolean) {
    SpaceSwitcher(onSecondary, onPrimary, Modifier.padding(vertical = 8.dp), { onSelect(it) }, hiltViewModel())
}

/** No sessions at all: what the library holds and how to record one. */
@Composable
fun EmptyContent(onAction: () -> Unit) {
    EmptySessionsItem()
}

/** The room between the search field and the list. */
@Composable
fun SectionTitle(uiState: State<SearchUiState>) {
    Spacer(Modifier.height(4.dp))
}

/** No session matches the typed query. */
@Composable
fun NoMatchContent(uiState: State<SearchUiState>) {
    Text(
        stringResource(R.string.search_no_results, uiState.value.query.trim()),
        Modifier.padding(vertical = 24.dp),
        color = AppColors.textSecondary,
    )
}

/** A day's header: today or the date, the count, and a chevron that opens or closes the day. */
@Composable
fun GroupHeaderRow(group: ItemGroup, toggledGroups: State<List<String>>, expanded: Boolean) {
    val dayFormat = remember { DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM) }
    val title = if (group.header.isToday) stringResource(R.string.today) else group.header.date.format(dayFormat)
    ExpandChevronRow(title, group.items.size, expanded, onToggle = {
        // The day's key is kept while the day shows the other way from its default.
        @Suppress("UNCHECKED_CAST")
        val toggled = toggledGroups as MutableState<List<String>>
        val key = group.header.key
        toggled.value = if (key in toggled.value) toggled.value - key else toggled.value + key
    }, modifier = Modifier)
}

/** One session of a day: the library's card over the cached row, with the status as its stripe. */
@Composable
fun GroupItemRow(item: GroupItem, onItemClick: (GroupItem) -> Unit) {
    val entity = item.entity
    if (entity == null) {
        SessionCard(item, onClick = { onItemClick(item) }, modifier = Modifier.padding(vertical = 4.dp))
        return
    }
    val accent = if (SessionStatus.isActive(item.status)) {
        AppColors.statusRunning
    } else if (item.status == "FAILED") {
        AppColors.statusFailed
    } else {
        AppColors.statusDone
    }
    Box(Modifier.padding(vertical = 4.dp).clickable { onItemClick(item) }) {
        app.ui.pullrefresh.SessionCard(entity, accent)
    }
}

/** The search field's placeholder and icon, and the rows that stand in while the list loads. */
object SearchListSlots {
    val placeholder: @Composable () -> Unit = { Text(stringResource(R.string.search_title)) }
    val leadingIcon: @Composable () -> Unit = { Icon(Icons.Filled.Search, contentDescription = null) }
    val skeleton: @Composable LazyItemScope.() -> Unit = { SkeletonList(3) }
}
