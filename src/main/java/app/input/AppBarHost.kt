/*
 * Groups navigation helpers with the three pieces of the speakers sheet. Navigation goes through a
 * NavController. navigateTo with a string hands off to navigateToRoute, while navigateTo with a
 * request applies RouteNavigator's options. Toolbar, SpeakerList and ActionRow all read one
 * SpeakersScreenState: its ui, its speaker and its query state. SpeakerList writes the query, and
 * ActionRow reads it to choose between Add and Done.
 */
package app.input

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavController
import app.R
import app.home.NavigationRequest
import app.navigation.RouteNavigator
import app.speakers.SpeakersScreenState
import app.speakers.SpeakersViewModel
import app.speakers.isMe
import app.speakers.mixed
import app.speakers.skip
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.screens.TeamNewScreen
import app.ui.screens.TeamViewModel
import kotlin.math.roundToInt

/**
 * Navigation from outside the current screen (a pending route, a link), and the pieces of the
 * speakers sheet.
 */
object AppBarHost {
    /** The team-new route's page ([TeamNewScreen]); a null [viewModel] takes the route's own. */
    @JvmStatic
    @Composable
    fun SignInScreen(onBack: () -> Unit, viewModel: TeamViewModel?) {
        // hiltViewModel resolves the view model in the current ViewModelStoreOwner, which inside a
        // NavHost is the back-stack entry.
        TeamNewScreen(onBack, viewModel ?: hiltViewModel())
    }

    /** Opens [route]; single-top, except that shared meetings may stack. */
    fun navigateToRoute(navController: NavController, route: String) {
        // For example, "shared/abc" navigates without single-top, so a second shared link pushes a
        // second entry. "search" uses single-top, so it reuses the top entry when that entry is
        // already search.
        navController.navigate(route) { launchSingleTop = !route.startsWith("shared/") }
    }

    /**
     * The head of the speakers sheet: where the walk stands ([progressRes] with position and
     * total), who speaks and for how long, what they said, "not this speaker" ([onNotThis]) and the
     * suggested person with its confirmation ([onConfirm]).
     */
    @JvmStatic
    @Composable
    fun Toolbar(screen: SpeakersScreenState, progressRes: Int, onNotThis: () -> Unit, onConfirm: () -> Unit) {
        val state = screen.ui
        val speaker = screen.speaker
        // The progress line appears only when there is more than one speaker. With position 2 and
        // total 5, the resource receives 2 and then 5.
        if (state.total > 1) Text(stringResource(progressRes, state.position, state.total))
        // Turns seconds into whole minutes, rounding half up, with a floor of 1. For example, 20 s
        // gives 0.33 and then 1, 90 s gives 2, and 150 s gives 3.
        val minutes = maxOf(1, (speaker.speechSeconds / 60f).roundToInt())
        // The self header receives only the minutes. The header for another speaker also receives
        // the speaker's number as a string.
        Text(
            if (speaker.isSelf) stringResource(R.string.speakers_sheet_header_self, minutes)
            else stringResource(R.string.speakers_sheet_header_other, speaker.number.toString(), minutes),
        )
        // Each line the speaker said is shown on its own, wrapped in curly quotes.
        speaker.lines.forEach { Text("“${it.text}”") }
        // Offered only when a name exists and the status is anything but "unknown", so a suggested
        // name can be rejected too.
        if (speaker.name != null && speaker.status != "unknown") {
            AppButton(stringResource(R.string.speakers_sheet_not_speaker, speaker.name), onNotThis, variant = ButtonVariant.Ghost, size = ButtonSize.Small)
        }
        // pick is non-null only when the status is "suggested", a profileId is set and the name
        // itself is non-null.
        val pick = speaker.name.takeIf { speaker.status == "suggested" && speaker.profileId != null }
        if (pick != null) {
            Text(stringResource(R.string.speakers_sheet_maybe, pick))
            // The button shows loading while the ui reports busy.
            AppButton(stringResource(R.string.speakers_sheet_confirm_suggestion), onConfirm, loading = state.busy)
        }
    }

    /**
     * The name field with up to four matching people, the other ways to assign the voice (me,
     * mixed, remove) and, while [showSlot], [slot] (the failure).
     */
    @JvmStatic
    @Composable
    fun SpeakerList(screen: SpeakersScreenState, showSlot: Boolean, slot: @Composable () -> Unit, viewModel: SpeakersViewModel) {
        // query is mutable state shared with ActionRow, so typing here also changes the label of
        // the foot button.
        val query = screen.query
        OutlinedTextField(query.value, { query.value = it }, Modifier.fillMaxWidth(), singleLine = true,
            label = { Text(stringResource(R.string.speakers_sheet_name_placeholder)) })
        // Trimmed before matching, so input made only of spaces shows no suggestions.
        val typed = query.value.trim()
        if (typed.isNotEmpty()) {
            // Keeps names that contain the typed text, ignoring case, but drops an exact match
            // because it is already typed. It keeps the first four in list order. Tapping a name
            // writes it into the query, and that exact match then drops it from the list. Missing
            // data gives an empty list.
            screen.ui.data?.people.orEmpty().map { it.displayName }
                .filter { it.contains(typed, ignoreCase = true) && !it.equals(typed, ignoreCase = true) }
                .take(4)
                .forEach { s -> Text(s, Modifier.fillMaxWidth().clickable { query.value = s }.padding(vertical = 6.dp)) }
        }
        // The three buttons call SpeakersViewModel's isMe, mixed and skip through function
        // references.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AppButton(stringResource(R.string.speakers_sheet_assign_self), viewModel::isMe, variant = ButtonVariant.Ghost, size = ButtonSize.Small)
            AppButton(stringResource(R.string.speakers_sheet_mixed), viewModel::mixed, variant = ButtonVariant.Ghost, size = ButtonSize.Small)
            AppButton(stringResource(R.string.speakers_sheet_remove), viewModel::skip, variant = ButtonVariant.Ghost, size = ButtonSize.Small)
        }
        // The slot is drawn last, under the buttons.
        if (showSlot) slot()
    }

    /** The foot of the speakers sheet: "Later" ([onLater]) and "Add <name>" or "Done" ([onDone]). */
    @JvmStatic
    @Composable
    fun ActionRow(screen: SpeakersScreenState, onLater: () -> Unit, onDone: () -> Unit) {
        val typed = screen.query.value.trim()
        // For example, "Ann" with a person "ann" gives none as false, so isNew is false and the
        // button reads Done. The `!= false` test makes missing data or a missing people list count
        // as a new name.
        val isNew = typed.isNotEmpty() && screen.ui.data?.people?.none { it.displayName.equals(typed, ignoreCase = true) } != false
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            AppButton(stringResource(R.string.speakers_sheet_later), onLater, Modifier.weight(1f), variant = ButtonVariant.Outline)
            // The two buttons share the row with equal weight. Done or Add is enabled only for a
            // query that is not blank, which matches the trimmed check above.
            AppButton(
                if (isNew) stringResource(R.string.speakers_sheet_add, typed) else stringResource(R.string.speakers_sheet_done),
                onDone, Modifier.weight(1f), enabled = screen.query.value.isNotBlank(), loading = screen.ui.busy,
            )
        }
    }

    /** Opens a link's [route] (DeepLinkHandler), as [navigateToRoute] does. */
    @JvmStatic
    fun navigateTo(navController: NavController, route: String) = navigateToRoute(navController, route)

    /**
     * Opens a main tab's [request] (RouteNavigator's branch 1): back to the start destination with
     * its state saved, single-top, restoring the tab's state. A request without a route opens
     * nothing.
     */
    fun navigateTo(navController: NavController, request: NavigationRequest) {
        // A null route returns before navigate is called.
        val route = request.route ?: return
        // RouteNavigator is applied inside the navigate builder, so its options govern this single
        // navigation.
        navController.navigate(route) { RouteNavigator(0, navController).invoke(this) }
    }
}
