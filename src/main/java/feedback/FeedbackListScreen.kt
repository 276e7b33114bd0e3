/*
 * Shows the user's feedback threads from FeedbackListViewModel's state, which picks one of four
 * list contents: skeletons, an error with retry, the empty slot, or one card per thread.
 * load(false) runs on every resume and on retry; load(true) runs on pull to refresh, and the
 * refreshing flag drives the spinner. Each card turns a thread into a type label, a status pill, a
 * preview of its first message and its last update time. typeLabel, StatusPill and FeedbackTopBar
 * are declared outside this screen's private scope.
 */
package feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.notes.DhakaTimeFormatter
import app.ui.components.BadgeTone
import app.ui.components.ErrorState
import app.ui.components.SectionCard
import app.ui.components.StatusBadge
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.FeedbackThreadDto
import java.util.Locale

/**
 * "My feedback" (route feedback): the user's threads with their type and status, reloaded each
 * time the screen resumes and on pull to refresh. The top bar's icon and the empty list's button
 * open the feedback sheet; a row opens its thread.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FeedbackListScreen(
    onBack: () -> Unit,
    onOpenThread: (String) -> Unit,
    viewModel: FeedbackListViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED, so updates
    // are not gathered in the background.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    // The effect is keyed on the view model. It runs on every resume, so coming back from a thread
    // reloads the list.
    LifecycleResumeEffect(viewModel) {
        // false marks a plain load, not a pull to refresh, so no refresh spinner is asked for.
        viewModel.load(false)
        // Nothing needs undoing on pause, so the cleanup is empty.
        onPauseOrDispose { }
    }
    Scaffold(
        topBar = { FeedbackTopBar(stringResource(R.string.feedback_title), onBack, FeedbackSlotLambda.topBarSlot) },
        containerColor = AppColors.Background,
    ) { padding ->
        PullToRefreshBox(
            isRefreshing = state.refreshing,
            onRefresh = { viewModel.load(true) },
            modifier = Modifier.padding(padding).fillMaxSize(),
        ) {
            // Copied into a local so the null checks below smart cast; a property read through the
            // delegated state would not.
            val items = state.items
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                // Branch order matters. loading with null items shows skeletons, null items after
                // loading shows the error, an empty list shows the empty slot, and anything else
                // shows rows keyed by thread id, so each row keeps its state across reloads.
                when {
                    // A reload with items keeps the list on screen; only a first load shows skeletons.
                    state.loading && items == null -> item(content = FeedbackSlotLambda.headerSlot)
                    // When state.error is null the generic feedback_error text is shown. Retry
                    // calls load(false), the same as a resume.
                    items == null -> item {
                        ErrorState(state.error ?: stringResource(R.string.feedback_error), { viewModel.load(false) })
                    }
                    // An empty list, as opposed to null, means the load worked and there are no
                    // threads.
                    items.isEmpty() -> item(content = FeedbackSlotLambda.bodySlot)
                    else -> items(items, key = { it.id }) { thread ->
                        FeedbackThreadRow(thread) { onOpenThread(thread.id) }
                    }
                }
            }
        }
    }
}

/** One thread of the list: type and status, the first message cut to two lines, the last update. */
@Composable
private fun FeedbackThreadRow(thread: FeedbackThreadDto, onClick: () -> Unit) {
    // The whole card is the click target; onClick is passed through to SectionCard.
    SectionCard(Modifier.fillMaxWidth(), onClick = onClick) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the type label the remaining width, which pushes the pill to the
            // row's end.
            Text(typeLabel(thread.type), Modifier.weight(1f), color = AppColors.TextPrimary, style = MaterialTheme.typography.titleSmall)
            StatusPill(thread.status)
        }
        // A thread with no messages gets no preview and no spacer above it.
        thread.messages.firstOrNull()?.let { message ->
            Spacer(Modifier.height(4.dp))
            // Long messages are cut after two lines and end with an ellipsis.
            Text(message.body, color = AppColors.TextSecondary, overflow = TextOverflow.Ellipsis, maxLines = 2, style = MaterialTheme.typography.bodyMedium)
        }
        Spacer(Modifier.height(4.dp))
        Text(DhakaTimeFormatter.formatTimestamp(thread.updatedAt), color = AppColors.TextMuted, style = MaterialTheme.typography.labelSmall)
    }
}

/** The label of a feedback type key; a key that is not one of [feedbackTypes] shows as it is. */
@Composable
fun typeLabel(type: String): String =
    feedbackTypes.firstOrNull { it.first == type }?.let { stringResource(it.second) } ?: type

/** A thread's status with its first letter upper-cased: "new" stands out, "replied" is good news. */
@Composable
fun StatusPill(status: String) {
    // Any status other than new and replied, unknown ones included, gets the neutral tone.
    val tone = when (status) {
        "new" -> BadgeTone.Warning
        "replied" -> BadgeTone.Success
        else -> BadgeTone.Neutral
    }
    // Only the first character changes, so "replied" shows as "Replied". Locale.ROOT keeps the
    // result the same whatever the device's locale.
    StatusBadge(status.replaceFirstChar { it.titlecase(Locale.ROOT) }, tone)
}

/** The feedback screens' top bar: a back arrow, [title] and the optional [actions]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FeedbackTopBar(title: String, onBack: () -> Unit, actions: @Composable RowScope.() -> Unit = {}) {
    // actions defaults to an empty lambda, so a screen without actions gets a bar with only the
    // back arrow and the title.
    TopAppBar(
        title = { Text(title) },
        navigationIcon = {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
        },
        actions = actions,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.surface),
    )
}
