/*
 * Draws a loaded shared meeting in one scrolling column. The Save button toggles through
 * MeetingViewModel.saveMeeting and mirrors the saved and saving flags from Ui. The summary's
 * non-blank parts are listed in a fixed order. Action items and transcript are each drawn by
 * MeetingCardLambda, case 0 and case 1, inside their own Column.
 */
package meeting

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Bookmark
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.admin.ui.MeetingCardLambda
import app.admin.ui.MeetingViewModel
import app.admin.ui.Ui
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.SectionTitle
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.SharedMeetingDto

/** The pencil of an Edit button. */
val EditIcon: ImageVector get() = Icons.Outlined.Edit

/**
 * A shared meeting once loaded: its title, Save / Saved when the caller may keep it, its summary,
 * action items and (for a full link) transcript.
 */
@Composable
internal fun SharedMeetingBody(meeting: SharedMeetingDto, state: Ui, viewModel: MeetingViewModel, modifier: Modifier) {
    // verticalScroll comes before padding, so the 16 dp padding scrolls with the content.
    Column(
        modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(meeting.title, color = AppColors.Plain, style = MaterialTheme.typography.titleLarge)
        if (meeting.canSave) {
            // Each tap asks for the opposite of the current saved flag. A saved meeting is
            // unsaved, and the button shows a spinner while saving is true.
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
                // The order is overview, detail, decisions, next steps. Null or blank parts are
                // dropped, and the rest are trimmed. A summary with only blank parts shows just
                // its section title.
                listOfNotNull(summary.overview, summary.detail, summary.decisions, summary.nextSteps)
                    .filter { it.isNotBlank() }
                    .forEach { Text(it.trim(), color = AppColors.Plain, style = MaterialTheme.typography.bodyMedium) }
            }
        }
        // Each card is built only when its list is non-empty, and the lambda is invoked with the
        // enclosing Column's scope.
        if (meeting.actionItems.isNotEmpty()) Column { MeetingCardLambda(meeting, 0)(this) }
        if (meeting.transcript.isNotEmpty()) Column { MeetingCardLambda(meeting, 1)(this) }
    }
}
