/*
 * Two route entry points that pass their callbacks straight through to the team screens. Each
 * takes an explicit view model when one is given, and otherwise asks hiltViewModel for the one
 * scoped to the current navigation entry, so the same route always shares one instance.
 */
@file:JvmName("AccountScreens")

package android.support.v4.media.session

import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.screens.InviteViewModel
import app.ui.screens.TeamArchiveSections
import app.ui.screens.TeamDetailViewModel
import app.ui.screens.TeamJoinScreen

/** The team route's page ([TeamArchiveSections]); a null [viewModel] takes the route's own. */
@Composable
fun AgreementScreen(onBack: () -> Unit, onMeetings: () -> Unit, onAsk: () -> Unit, onOpenSession: (String) -> Unit, viewModel: TeamDetailViewModel?) {
    TeamArchiveSections(onBack, onMeetings, onAsk, onOpenSession, viewModel ?: hiltViewModel())
}

/** The team-join route's page ([TeamJoinScreen]); a null [viewModel] takes the route's own. */
@Composable
fun SignUpScreen(onBack: () -> Unit, onJoined: (String) -> Unit, viewModel: InviteViewModel?) {
    TeamJoinScreen(onBack, onJoined, viewModel ?: hiltViewModel())
}
