/*
 * Draws the ask screen from an AskUiState and an AskViewModel. While the state is loading it shows
 * only a centred loader. Once loaded it shows, top to bottom: a scope chip pair when there are
 * several spaces, a banner for a linked source, the message list, and the input row. Space data
 * comes from the view model's own flows rather than from the state. Every user action goes
 * straight back to the view model through setSearchAllSpaces, onInput or send.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ask.AskUiState
import app.ask.AskViewModel
import app.ui.components.LoadingIndicator as BrandLoader
import app.ui.theme.AppRadius as DoppioRadius
import ask.SourceBanner
import ask.askMessages

/**
 * The caller owns listState, so it can drive and watch the list's scroll; onOpenLink receives
 * every link opened from the banner or the messages.
 */
@Composable
fun renderSpacesOrSupportForm(
    paddingValues: PaddingValues,
    listState: LazyListState,
    state: State<AskUiState>,
    viewModel: AskViewModel,
    onOpenLink: (String) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
    ) {
        // return@Column only leaves the Column's content lambda, so nothing after this point is
        // drawn while loading, including the input row.
        if (state.value.loading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
                BrandLoader(size = 56.dp)
            }
            return@Column
        }

        // These flows are collected only on the loaded path; the chips below depend on them and
        // not on state.
        val spaces by viewModel.spaces.collectAsState()
        val searchAllSpaces by viewModel.searchAllSpaces.collectAsState()
        // A null spaces object or list counts as zero, so the chips appear only from two spaces
        // up; with one space there is no choice to offer.
        if ((spaces?.spaces?.size ?: 0) > 1) {
            Row(
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // This chip names the first space in the list, or shows an empty label if there is
                // none, and it is selected whenever the search is not across all spaces.
                FilterChip(
                    selected = !searchAllSpaces,
                    onClick = { viewModel.setSearchAllSpaces(false) },
                    label = { Text(spaces?.spaces?.firstOrNull()?.name.orEmpty()) }
                )
                FilterChip(
                    selected = searchAllSpaces,
                    onClick = { viewModel.setSearchAllSpaces(true) },
                    label = { Text("All spaces") }
                )
            }
        }

        // A source is shown only when it links somewhere.
        val source = state.value.source?.takeIf { it.url != null }
        if (source != null) {
            // A titled source uses its title; an untitled one falls back to a string resource.
            val label = source.title ?: stringResource(2131821570)
            SourceBanner(label, { source.url?.let(onOpenLink) })
        }

        // weight(1f) gives the list all the height left after the chips, banner and input row,
        // which keeps the input row at the bottom of the column.
        LazyColumn(
            modifier = Modifier.weight(1f).fillMaxWidth(),
            state = listState,
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // askMessages adds the list items and receives the whole state and view model, so its
            // rows can act on their own.
            askMessages(state, viewModel, onOpenLink)
        }

        // imePadding lifts the input row above the on-screen keyboard.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Each keystroke goes to onInput and the text comes back through state.input; the
            // field is locked while a message is sending.
            OutlinedTextField(
                value = state.value.input,
                onValueChange = viewModel::onInput,
                modifier = Modifier.weight(1f),
                enabled = !state.value.sending,
                placeholder = { Text("Ask a question\u2026") },
                singleLine = true,
                shape = RoundedCornerShape(DoppioRadius.Large)
            )
            Spacer(Modifier.width(6.dp))
            // Sending needs an idle state and non-blank input, so input of only spaces, such as "
            // ", cannot be sent.
            Surface(
                onClick = viewModel::send,
                modifier = Modifier.size(48.dp),
                enabled = !state.value.sending && state.value.input.isNotBlank(),
                shape = CircleShape,
                color = MaterialTheme.colorScheme.secondary,
                contentColor = MaterialTheme.colorScheme.onSecondary
            ) {
                Box(contentAlignment = Alignment.Center) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = null)
                }
            }
        }
    }
}
