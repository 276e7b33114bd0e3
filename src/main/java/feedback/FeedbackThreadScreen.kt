package feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.notes.DhakaTimeFormatter
import app.ui.components.ErrorState
import app.ui.components.SectionCard
import app.ui.components.SkeletonRows
import app.ui.theme.AppColors

/**
 * One of the user's feedback threads (route feedback/{feedbackId}): its type as the title, then its
 * messages in order. The user reads here and does not reply.
 */
@Composable
fun FeedbackThreadScreen(onBack: () -> Unit, viewModel: FeedbackThreadViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val thread = state.thread
    Scaffold(
        topBar = {
            FeedbackTopBar(thread?.let { typeLabel(it.type) } ?: stringResource(R.string.feedback_title), onBack)
        },
        containerColor = AppColors.Background,
    ) { padding ->
        val modifier = Modifier.padding(padding).fillMaxSize()
        when {
            thread != null -> LazyColumn(
                modifier = modifier,
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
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
            state.loading -> SkeletonRows(3, modifier.padding(16.dp), stringResource(R.string.a11y_loading))
            else -> ErrorState(state.error ?: stringResource(R.string.feedback_error), viewModel::load, modifier)
        }
    }
}
