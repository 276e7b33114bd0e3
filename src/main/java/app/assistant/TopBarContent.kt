/*
 * Fills the top bar row with an action button for ready sessions and an overflow button that opens
 * a dropdown menu. The menu's open state lives in nonTransientDurationDp, and both the overflow
 * button and the dismiss request act on it through FlagResetter. The menu is shown while that
 * state is true.
 */
package app.assistant

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.admin.ui.MeetingDetailsLambda
import entity.SessionWithDetail as Book
import app.notes.NoteStatus
import app.ui.theme.AppAlphas
import app.ui.theme.AppColors

internal class TopBarContent(private val book: Book?, private val subheading: ChatViewModel, private val title: MutableState<*>, private val nonTransientDurationDp: MutableState<Boolean>, private val topApplication: MutableState<*>, private val topTopic: MutableState<*>, private val getCodePluginConfig: MutableState<*>, private val subPlurals: MutableState<*>) {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The action button appears only when a session is present and NoteStatus.isReady accepts
        // its status; a null book shows no button.
        book?.takeIf { it.session.status.let { state -> NoteStatus.isReady(state) } == true }?.let { IconButton(onClick = InviteUiState(subheading, title, 1), content = TopBarIcons.action) }
        Box {
            IconButton(onClick = FlagResetter(nonTransientDurationDp, 3), content = TopBarIcons.overflow)
            DropdownMenu(
                expanded = nonTransientDurationDp.value,
                onDismissRequest = FlagResetter(nonTransientDurationDp, 4),
                shape = RoundedCornerShape(AppAlphas.menuCorner),
                containerColor = AppColors.menuBackground,
            ) {
                // Menu contents come from MeetingDetailsLambda, which receives the view model and
                // the remaining state holders.
                MeetingDetailsLambda(subheading, nonTransientDurationDp, topApplication, topTopic, getCodePluginConfig, subPlurals, 2).invoke(this)
            }
        }
    }
}
