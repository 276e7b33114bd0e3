/*
 * Adds the ask screen's thread to a lazy list from one read of AskUiState: an intro item when
 * there are no messages, one bubble row per message, and a trailing error item. SourceBanner is a
 * separate tappable card naming the source of an answer.
 */
package ask

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Link
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.ask.AskUiState
import app.ask.AskViewModel
import app.ui.components.SectionCard
import app.ui.theme.AppColors

/**
 * The thread of the ask screen: an intro while it is empty, then each question and answer, and
 * the error of the last request under them.
 */
fun LazyListScope.askMessages(state: State<AskUiState>, viewModel: AskViewModel, onOpenLink: (String) -> Unit) {
    // The intro appears only for an empty list; an error item can still follow it.
    if (state.value.messages.isEmpty()) {
        item {
            Text(stringResource(R.string.select_documents_described_by_question), color = AppColors.textSecondary, style = MaterialTheme.typography.bodyLarge)
        }
    }
    // The index is unused and the items carry no keys, so they are identified by position.
    itemsIndexed(state.value.messages) { _, message ->
        val mine = message.role == "user"
        // Messages with role "user" sit at the end edge; any other role sits at the start.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = if (mine) Arrangement.End else Arrangement.Start) {
            // The 48 dp gap goes on the side away from the bubble's own edge, so neither side's
            // bubbles span the full width.
            SectionCard(Modifier.padding(start = if (mine) 48.dp else 0.dp, end = if (mine) 0.dp else 48.dp)) {
                // The user's own messages are set in semibold, the others in normal weight.
                Text(
                    message.text,
                    color = AppColors.textPrimary,
                    fontWeight = if (mine) FontWeight.SemiBold else FontWeight.Normal,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
        }
    }
    // Only a non-null error adds an item, always after the last message.
    state.value.error?.let { error ->
        item { Text(error, color = AppColors.error, style = MaterialTheme.typography.bodyMedium) }
    }
}

/** The session an answer comes from, as a link above the thread. */
@Composable
fun SourceBanner(label: String, onClick: () -> Unit) {
    // The whole padded card is the tap target.
    SectionCard(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp), onClick = onClick, contentPadding = 12.dp) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            Icon(Icons.Outlined.Link, contentDescription = null, tint = AppColors.primary)
            // The label is appended to the localised prefix with a colon, not passed as a format
            // argument.
            Text(stringResource(R.string.cited_source) + ": " + label, color = AppColors.primary, style = MaterialTheme.typography.bodyMedium)
        }
    }
}
