/*
 * Shows one feedback thread from FeedbackThreadViewModel's state. It collects the state with
 * lifecycle awareness and picks among three views: the thread with a reply box, loading skeletons,
 * or an error with retry. Reply edits are written straight into the view model's state flow. Send
 * hands off to ViewModelAction, and Retry calls load.
 */
package feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.billing.ui.ViewModelAction
import app.notes.DhakaTimeFormatter
import app.ui.components.AppButton
import app.ui.components.ErrorState
import app.ui.components.SectionCard
import app.ui.components.SkeletonRows
import app.ui.theme.AppColors
import kotlinx.coroutines.flow.update

/**
 * One of the user's feedback threads (route feedback/{feedbackId}): its type as the title, then its
 * messages in order, and under them the user's reply box: Send runs ViewModelAction's case 11.
 */
@Composable
fun FeedbackThreadScreen(onBack: () -> Unit, viewModel: FeedbackThreadViewModel = hiltViewModel()) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED, so updates
    // that arrive in the background are picked up when it returns.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val thread = state.thread
    // Until a thread arrives, the top bar shows the generic feedback title instead of the thread's
    // type.
    Scaffold(
        topBar = {
            FeedbackTopBar(thread?.let { typeLabel(it.type) } ?: stringResource(R.string.feedback_title), onBack)
        },
        containerColor = AppColors.Background,
    ) { padding ->
        val modifier = Modifier.padding(padding).fillMaxSize()
        // The thread is checked before loading. A reload or a failed send therefore keeps the
        // messages on screen, and any error shows under the reply box rather than replacing them.
        when {
            thread != null -> Column(modifier) {
                // weight(1f) lets the message list take the leftover height, which keeps the reply
                // box pinned at the bottom.
                LazyColumn(
                    modifier = Modifier.weight(1f),
                    contentPadding = PaddingValues(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Keying rows by message id keeps each row's identity when the answer to a
                    // send replaces the whole message list.
                    items(thread.messages, key = { it.id }) { message ->
                        SectionCard(Modifier.fillMaxWidth()) {
                            Text(message.body, color = AppColors.TextPrimary, style = MaterialTheme.typography.bodyMedium)
                            Text(
                                DhakaTimeFormatter.formatTimestamp(message.createdAt),
                                color = AppColors.TextMuted,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                }
                Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The reply lives in the view model's state, so it survives recomposition. It
                    // is cleared only when the send lambda succeeds.
                    OutlinedTextField(
                        value = state.reply,
                        onValueChange = { reply -> viewModel.state.update { it.copy(reply = reply) } },
                        modifier = Modifier.fillMaxWidth(),
                        placeholder = { Text(stringResource(R.string.feedback_reply_hint)) },
                        maxLines = 4,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedContainerColor = AppColors.FieldContainer,
                            unfocusedContainerColor = AppColors.FieldContainer,
                            focusedBorderColor = AppColors.FieldFocusedBorder,
                            unfocusedBorderColor = AppColors.FieldBorder,
                        ),
                    )
                    state.error?.let { Text(it, color = AppColors.ErrorText, style = MaterialTheme.typography.bodySmall) }
                    // The button shows a spinner while sending is true. It has no enabled check,
                    // so an empty reply can still be sent.
                    AppButton(
                        stringResource(R.string.feedback_submit),
                        ViewModelAction(11, viewModel),
                        Modifier.align(Alignment.End),
                        loading = state.sending,
                    )
                }
            }
            // Shown only while there is no thread yet. Without a thread and without loading, the
            // error view falls back to the generic message when no error text is set.
            state.loading -> SkeletonRows(3, modifier.padding(16.dp), stringResource(R.string.a11y_loading))
            else -> ErrorState(state.error ?: stringResource(R.string.feedback_error), viewModel::load, modifier)
        }
    }
}
