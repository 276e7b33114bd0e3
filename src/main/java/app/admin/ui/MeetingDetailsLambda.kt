/*
 * Draws one of three composable blocks chosen by kind. Every constructor value is typed Any? and
 * cast where it is used, so a caller must pair each kind with matching arguments or the cast
 * throws ClassCastException. Kind 0 emits up to three small buttons for a shared meeting, kind 1
 * picks empty, error, loading or loaded content for a team, and other kinds emit the entries of a
 * meeting menu. Click handlers are remembered action objects carrying a numeric tag, so one action
 * class serves several entries.
 */
package app.admin.ui

import android.content.Context
import android.support.v4.media.session.b_2
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Bookmark
import androidx.compose.material.icons.outlined.BookmarkBorder
import androidx.compose.material.icons.outlined.DriveFileMove
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.colorspace.ColorScheme
import app.input.AppBarHost
import app.meetings.MeetingDetailUiState
import app.meetings.MeetingDetailViewModel
import app.meetings.MenuStateAction
import app.meetings.MenuViewModelAction
import app.meetings.SummaryHandler
import app.ui.components.ButtonComponents
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.EmptyState
import app.ui.components.ErrorState
import app.ui.components.FormatHelpers
import app.ui.components.IconFactory
import app.ui.components.KeyIconCache
import app.ui.components.LoadingPlaceholder
import app.ui.components.StateSetterAction
import app.ui.icons.MenuIcons
import app.ui.screens.TeamCallbackAction
import app.ui.screens.TeamDetailViewModel
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.SharedMeetingDto

/**
 * Composable content picked by [kind]:
 * 0 = save, summary and transcript buttons of a shared meeting,
 * 1 = body of the team detail screen,
 * anything else = overflow menu of a meeting.
 */
class MeetingDetailsLambda(
    val model: Any?,
    val first: Any?,
    val second: Any?,
    val callback: Any?,
    val state: Any?,
    val extra: Any?,
    val kind: Int,
) {

    /**
     * Casts to MutableState, Function1 and function types are checked at runtime only against the
     * raw class, because their type arguments are erased.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: Any?) {
        when (kind) {
            0 -> {
                // In kind 0, model is the meeting itself, while first, second, callback, state and
                // extra supply the save state, view model, open callback, summary handler and
                // context.
                val meeting = model as SharedMeetingDto
                // Without canSave, no save button is emitted and first and second are never cast,
                // so their values do not matter for such meetings.
                if (meeting.canSave) {
                    val meetingState = first as MeetingViewModel.UiState
                    val viewModel = second as MeetingViewModel
                    // Saved meetings get the Outline variant with a filled bookmark, and unsaved
                    // ones get Accent with the empty bookmark.
                    val label = stringResource(if (meetingState.saved) 2131821305 else 2131821303)
                    // Keyed on the state, so a new MeetingAction holding the current state is
                    // built whenever the state changes.
                    val onClick = remember(viewModel, meetingState) {
                        MeetingAction(viewModel, 0, meetingState)
                    }
                    val saved = meetingState.saved
                    // While saving is true, the button is shown in its loading form.
                    ButtonComponents.createChannel(
                        label = label,
                        onClick = onClick,
                        variant = if (saved) ButtonVariant.Outline else ButtonVariant.Accent,
                        size = ButtonSize.Small,
                        leadingIcon = if (saved) Icons.Outlined.Bookmark else Icons.Outlined.BookmarkBorder,
                        loading = meetingState.saving,
                    )
                }
                // The callback is cast even when neither the summary nor the transcript button
                // follows, so it must be a Function1 on every kind-0 call.
                val onOpen = callback as Function1<*, *>
                // The summary button needs a non-null summary, and the transcript button needs at
                // least one segment, so a meeting with neither shows at most the save button.
                if (meeting.summary != null) {
                    val label = stringResource(2131821533)
                    val summaryHandler = state as SummaryHandler
                    // Tags 0 and 1 tell the two SharedContentAction objects apart: this one
                    // carries the summary handler, and the transcript one carries a Context
                    // instead.
                    val onClick = remember(onOpen, meeting, summaryHandler) {
                        SharedContentAction(onOpen, meeting, summaryHandler, 0)
                    }
                    ButtonComponents.createChannel(
                        label = label,
                        onClick = onClick,
                        variant = ButtonVariant.Outline,
                        size = ButtonSize.Small,
                        leadingIcon = KeyIconCache.shareIcon(),
                    )
                }
                if (meeting.transcript.isNotEmpty()) {
                    val label = stringResource(2131821534)
                    val context = extra as Context
                    val onClick = remember(onOpen, meeting, context) {
                        SharedContentAction(onOpen, meeting, context, 1)
                    }
                    ButtonComponents.createChannel(
                        label = label,
                        onClick = onClick,
                        variant = ButtonVariant.Outline,
                        size = ButtonSize.Small,
                        leadingIcon = KeyIconCache.shareIcon(),
                    )
                }
            }
            1 -> {
                // Here scope is the inner PaddingValues, and it is applied before fillMaxSize so
                // every state is laid out inside that padding.
                val inner = scope as PaddingValues
                val modifier = Modifier.padding(inner).fillMaxSize()
                // Reading uiState.value during composition makes this branch recompose whenever
                // the held state is replaced.
                val uiState = state as MutableState<TeamDetailViewModel.UiState>
                val team = uiState.value.team
                // Checks run in order: unavailable wins over everything, an error shows only while
                // no team is loaded, and a loaded team is shown even when an error is also set.
                if (uiState.value.unavailable) {
                    EmptyState(ColorScheme.emptyStateIcon(), stringResource(2131821373), modifier, "")
                } else {
                    val viewModel = model as TeamDetailViewModel
                    if (uiState.value.error != null && team == null) {
                        // ErrorState gets viewModel::load as its retry, and the empty-string
                        // fallback only satisfies the nullable type after the separate null check.
                        ErrorState(uiState.value.error ?: "", viewModel::load, modifier)
                    } else if (team == null) {
                        Column(modifier = modifier.padding(16.dp)) {
                            // While loading, a placeholder with count 3 is drawn inside an extra
                            // 16dp of padding.
                            LoadingPlaceholder(3, message = stringResource(2131820842))
                        }
                    } else {
                        val value = uiState.value
                        // first and second are no-argument callbacks, and each is wrapped with the
                        // view model into a TeamCallbackAction tagged 0 or 1.
                        val onFirst = first as () -> Unit
                        val firstAction = remember(viewModel, onFirst) {
                            TeamCallbackAction(viewModel, onFirst, 0)
                        }
                        val onSecond = second as () -> Unit
                        val secondAction = remember(viewModel, onSecond) {
                            TeamCallbackAction(viewModel, onSecond, 1)
                        }
                        // extra is read as a MutableState here and handed to StateSetterAction
                        // with tag 15.
                        val dialogAction = remember {
                            StateSetterAction(extra as MutableState<*>, 15)
                        }
                        // The loaded team, the full state, the view model, the modifier, both team
                        // actions, the callback and the dialog action all go to b_2.a together.
                        b_2.a(
                            team,
                            value,
                            viewModel,
                            modifier,
                            firstAction,
                            secondAction,
                            callback as Function1<*, *>,
                            dialogAction,
                        )
                    }
                }
            }
            else -> {
                // In the menu branch, first is the expanded flag shared by every entry, and it is
                // passed into each action next to that entry's own target.
                val menuExpanded = first as MutableState<Boolean>
                // MenuStateAction tags 0, 1 and 2 pair the expanded flag with second, callback and
                // extra, and MenuViewModelAction tags 2, 3 and 4 route through the view model.
                FormatHelpers.MenuItem(
                    MenuIcons.editIcon(),
                    stringResource(2131821561),
                    onClick = remember { MenuStateAction(menuExpanded, second as MutableState<Boolean>, 0) },
                )
                FormatHelpers.MenuItem(
                    Icons.Outlined.DriveFileMove,
                    stringResource(2131821318),
                    onClick = remember { MenuStateAction(menuExpanded, callback as MutableState<Boolean>, 1) },
                )
                // model is cast only after the first two entries are emitted, and it must be a
                // MeetingDetailViewModel for the view-model entries.
                val viewModel = model as MeetingDetailViewModel
                FormatHelpers.MenuItem(
                    IconFactory.copyIcon(),
                    stringResource(2131821542),
                    onClick = remember(viewModel) { MenuViewModelAction(viewModel, menuExpanded, 2) },
                )
                FormatHelpers.MenuItem(
                    IconFactory.copyIcon(),
                    stringResource(2131821541),
                    onClick = remember(viewModel) { MenuViewModelAction(viewModel, menuExpanded, 3) },
                )
                // The link entry appears only while the UI state holds a share link, and reading
                // value here recomposes the menu when the link changes.
                if ((state as MutableState<MeetingDetailUiState>).value.shareLink != null) {
                    FormatHelpers.MenuItem(
                        AppBarHost.linkIcon(),
                        stringResource(2131821537),
                        onClick = remember(viewModel) { MenuViewModelAction(viewModel, menuExpanded, 4) },
                    )
                }
                HorizontalDivider(color = AppColors.Border)
                // Destructive entry, shown last below the divider
                FormatHelpers.MenuItem(
                    ColorScheme.deleteIcon(),
                    stringResource(2131821536),
                    true,
                    remember { MenuStateAction(menuExpanded, extra as MutableState<Boolean>, 2) },
                )
            }
        }
    }
}
