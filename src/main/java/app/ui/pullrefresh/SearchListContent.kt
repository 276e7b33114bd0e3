/*
 * Builds the lazy-list rows of a search screen from the view model's state. A header row always
 * comes first. If loading is finished, there are no results and the query is blank, only an
 * empty-state row follows it. Otherwise the rows are, in order: a search field, a section title, a
 * skeleton or no-match row, each group's header with its items when expanded, and a load-more row.
 * Query edits, the keyboard search action and load-more go to the view model.
 */
package app.ui.pullrefresh

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.ui.components.AppButton
import app.ui.components.ButtonVariant
import data.GroupItem
import data.ItemGroup
import app.ui.theme.AppColors
import app.ui.theme.AppDimens as Dimens
import widgets.screenPadding

/**
 * Content of the searchable list: header, search field, section title, groups of items and the
 * load-more row.
 */
fun LazyListScope.searchListContent(
    results: List<*>,
    groups: List<ItemGroup>,
    onHeaderPrimary: () -> Unit,
    onHeaderSecondary: () -> Unit,
    onHeaderSelect: (Any?) -> Unit,
    uiState: State<SearchUiState>,
    onEmptyAction: () -> Unit,
    viewModel: SearchViewModel,
    toggledGroups: State<List<String>>,
    onItemClick: (GroupItem) -> Unit,
) {
    item(key = "space") {
        SpaceHeader(onHeaderPrimary, onHeaderSecondary, onHeaderSelect, false)
    }
    // All three conditions must hold. For example, a finished load with zero results but the query
    // "ab" takes the else branch and shows the no-match row. Groups are not rendered in this
    // branch even if the list is non-empty.
    if (uiState.value.isLoaded && results.isEmpty() && uiState.value.query.isBlank()) {
        item(key = "empty") { EmptyContent(onEmptyAction) }
    } else {
        item(key = "filter") {
            val query = uiState.value.query
            // Keying remember on viewModel hands TextField the same callback across
            // recompositions, and builds a new one only when a different view model is passed.
            val onQueryChange = remember(viewModel) { viewModel::onQueryChange }
            val shape = RoundedCornerShape(Dimens.cornerRadius)
            val keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search)
            // Pressing the keyboard's search key triggers refresh; typing alone only reaches
            // onQueryChange.
            val onSearch: KeyboardActionScope.() -> Unit = remember(viewModel) { { viewModel.refresh() } }
            val keyboardActions = KeyboardActions(onSearch = onSearch)
            val colors = TextFieldDefaults.colors(
                focusedContainerColor = AppColors.fieldBackground,
                unfocusedContainerColor = AppColors.fieldBackground,
                cursorColor = AppColors.accent,
                focusedIndicatorColor = AppColors.borderFocused,
                unfocusedIndicatorColor = AppColors.border,
            )
            TextField(
                value = query,
                onValueChange = onQueryChange,
                modifier = Modifier.fillMaxWidth().screenPadding(2),
                placeholder = SearchListSlots.placeholder,
                leadingIcon = SearchListSlots.leadingIcon,
                keyboardOptions = keyboardOptions,
                keyboardActions = keyboardActions,
                singleLine = true,
                shape = shape,
                colors = colors,
            )
        }
        item(key = "section") { SectionTitle(uiState) }
        // The skeleton shows while not loaded. No-match shows only once loaded with empty results,
        // and in this branch the query is then non-blank.
        if (!uiState.value.isLoaded) {
            item(key = "skeleton", content = SearchListSlots.skeleton)
        } else if (results.isEmpty()) {
            item(key = "nomatch") { NoMatchContent(uiState) }
        }
        for (group in groups) {
            val queryBlank = uiState.value.query.isBlank()
            // A group is collapsed only while the query is blank and its toggle state matches its default.
            val expanded = if (queryBlank &&
                toggledGroups.value.contains(group.header.key) == group.header.isExpandedByDefault
            ) {
                // For example, a group expanded by default whose key is in toggledGroups gives
                // true == true, so it collapses. A group collapsed by default with its key toggled
                // gives true == false, so it expands. Any non-blank query expands every group.
                false
            } else {
                true
            }
            // Header keys get the "h-" prefix and item keys come from each item; keys must stay
            // unique across all rows of the lazy list.
            item(key = "h-" + group.header.key) { GroupHeaderRow(group, toggledGroups, expanded) }
            if (expanded) {
                items(group.items, key = { it.key }) { item -> GroupItemRow(item, onItemClick) }
            }
        }
        // Pagination is offered only while browsing with a blank query and a next cursor is
        // present.
        if (uiState.value.query.isBlank() && uiState.value.nextCursor != null) {
            item(key = "more") {
                Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                    // While a page is loading, a spinner takes the button's place, so loadMore
                    // cannot be tapped again until isLoadingMore turns false.
                    if (uiState.value.isLoadingMore) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(24.dp),
                            color = AppColors.accent,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        val onLoadMore = remember(viewModel) { viewModel::loadMore }
                        AppButton(stringResource(2131820841), onLoadMore, variant = ButtonVariant.Ghost)
                    }
                }
            }
        }
    }
}
