/*
 * Draws the search screen's body: a query field bound to the view model, then one panel chosen
 * from SearchUiState. The field holds no text of its own. Typing and clearing both go to
 * onQueryChange, and the field always shows state.value.query. The caller supplies the focus
 * requester and decides when the field takes focus. The results list is built by searchResults,
 * which reads the same State and opens a result through the callback.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material.icons.outlined.SearchOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.bottombar.LocalBottomInset as LocalBottomBarHeight
import app.ui.components.EmptyState
import app.ui.components.SkeletonRows as LoadingState
import app.ui.theme.AppColors as DoppioColors
import app.ui.theme.AppRadius as DoppioRadius
import search.SearchUiState
import search.SearchViewModel
import search.searchResults

/**
 * inner is the caller's padding, and onOpenResult receives whatever value searchResults passes for
 * the chosen result.
 */
@Composable
fun SearchContent(
    inner: PaddingValues,
    focusRequester: FocusRequester,
    state: State<SearchUiState>,
    viewModel: SearchViewModel,
    onOpenResult: (String) -> Unit
) {
    // Modifier order matters: inner is applied first, then the full size, then imePadding. The
    // keyboard inset is therefore added inside the caller's padding.
    Column(
        modifier = Modifier
            .padding(inner)
            .fillMaxSize()
            .imePadding()
    ) {
        // A controlled field, so a typed character appears only once the view model has written it
        // back into state.value.query.
        OutlinedTextField(
            value = state.value.query,
            onValueChange = viewModel::onQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp)
                .focusRequester(focusRequester),
            placeholder = { Text("Search\u2026") },
            leadingIcon = { Icon(Icons.Outlined.Search, contentDescription = null) },
            trailingIcon = {
                if (state.value.query.isNotEmpty()) {
                    // Clearing goes through onQueryChange like typing does, so the view model sees
                    // the change. The clear button shows only while the query is not empty.
                    IconButton(onClick = { viewModel.onQueryChange("") }) {
                        Icon(Icons.Filled.Close, contentDescription = null)
                    }
                }
            },
            singleLine = true,
            shape = RoundedCornerShape(DoppioRadius.Medium),
            colors = OutlinedTextFieldDefaults.colors(
                focusedContainerColor = DoppioColors.Surface,
                unfocusedContainerColor = DoppioColors.Surface,
                cursorColor = DoppioColors.Accent,
                focusedBorderColor = DoppioColors.BorderFocused,
                unfocusedBorderColor = DoppioColors.Border
            )
        )
        // The checks run in a fixed order: loading, then error, then no results, then not yet
        // searched, then results. An error shows even when results exist from an earlier search.
        if (state.value.loading) {
            // Arguments are positional: four rows, the horizontal padding, then the message
            // string.
            LoadingState(4, Modifier.padding(horizontal = 16.dp), stringResource(2131820842))
        } else if (state.value.error != null) {
            // The title is a fixed string, and the message is the state's error text.
            EmptyState(Icons.Outlined.SearchOff, stringResource(2131820882), message = state.value.error)
        } else if (state.value.searched && state.value.results.isEmpty()) {
            // The title string is formatted with state.value.query, which is the field's current
            // text and so follows later typing.
            EmptyState(
                Icons.Outlined.SearchOff,
                stringResource(2131821095, state.value.query),
                message = stringResource(2131821102)
            )
        } else if (!state.value.searched) {
            // Reached only when nothing is loading, there is no error and searched is false,
            // whatever the query holds.
            EmptyState(Icons.Outlined.Search, stringResource(2131821223), message = stringResource(2131821222))
        } else {
            // Leaves room for the bottom navigation bar below the last result.
            val bottomPadding = 24.dp + LocalBottomBarHeight.current
            // For a 56dp bottom inset, the list's bottom padding is 24 + 56 = 80dp. Rows sit 10dp
            // apart, and the list scrolls within the rest of the column.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = bottomPadding),
                verticalArrangement = Arrangement.spacedBy(10.dp)
            ) {
                // Gets the State itself, so the result rows recompose from it.
                searchResults(state, onOpenResult)
            }
        }
    }
}
