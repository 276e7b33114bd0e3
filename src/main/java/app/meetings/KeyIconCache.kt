package app.meetings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.Bookmark
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.outlined.LinkOff
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.R
import app.admin.ui.MeetingCardLambda
import app.admin.ui.MeetingViewModel
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.EmptyState
import app.ui.components.ErrorState
import app.ui.components.SectionTitle
import app.ui.components.SkeletonRows
import app.ui.theme.AppColors

/** The screen of a meeting someone shared by link (route `shared/{token}?save={save}`). */
object KeyIconCache {
    /**
     * The shared meeting with its summary, action items and (for a full link) transcript, and
     * Save / Saved when the caller may keep it; a link that is gone says so.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content(onBack: () -> Unit, modifier: Modifier = Modifier) {
        val viewModel: MeetingViewModel = hiltViewModel()
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        Scaffold(
            modifier,
            topBar = {
                TopAppBar(
                    title = { Text(state.meeting?.title.orEmpty()) },
                    navigationIcon = {
                        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null) }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.surface),
                )
            },
        ) { padding ->
            val inner = Modifier.padding(padding).fillMaxSize()
            val meeting = state.meeting
            when {
                state.gone -> EmptyState(
                    Icons.Outlined.LinkOff,
                    stringResource(R.string.shared_unavailable_title),
                    inner,
                    stringResource(R.string.shared_unavailable_body),
                )
                state.error != null && meeting == null -> ErrorState(state.error.orEmpty(), viewModel::loadMeeting, inner)
                meeting == null -> SkeletonRows(3, inner.padding(16.dp))
                else -> Column(
                    inner.verticalScroll(rememberScrollState()).padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    Text(meeting.title, color = AppColors.Plain, style = MaterialTheme.typography.titleLarge)
                    if (meeting.canSave) {
                        AppButton(
                            text = stringResource(if (state.saved) R.string.shared_saved else R.string.shared_save),
                            onClick = { viewModel.saveMeeting(!state.saved) },
                            variant = if (state.saved) ButtonVariant.Outline else ButtonVariant.Accent,
                            size = ButtonSize.Small,
                            icon = if (state.saved) Icons.Outlined.Bookmark else Icons.Outlined.BookmarkBorder,
                            loading = state.saving,
                        )
                    }
                    meeting.summary?.let { summary ->
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            SectionTitle(stringResource(R.string.session_summary))
                            listOfNotNull(summary.overview, summary.detail, summary.decisions, summary.nextSteps)
                                .filter { it.isNotBlank() }
                                .forEach { Text(it.trim(), color = AppColors.Plain, style = MaterialTheme.typography.bodyMedium) }
                        }
                    }
                    if (meeting.actionItems.isNotEmpty()) Column { MeetingCardLambda(meeting, 0)(this) }
                    if (meeting.transcript.isNotEmpty()) Column { MeetingCardLambda(meeting, 1)(this) }
                }
            }
        }
    }
}
