/*
 * Renders the invite-join screen by gathering all of its state and handing it to TeamLookupContent
 * inside a scaffold with a back button. The view model's two flows arrive as State holders, and
 * the current step and the four text fields are remembered locally. A keyed effect watches the
 * state's result so that the joined team's id reaches onJoined. The label composables and
 * InviteSummary draw small pieces of the form; the summary reads the remembered e-mail and the
 * derived team list.
 */
package app.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import app.R
import app.billing.ui.effect
import app.ui.theme.AppColors

/**
 * Joining a team by invite (route `team-join/{token}`): the three steps of [TeamLookupContent]
 * over [InviteViewModel]; once the invite is accepted, [onJoined] gets the team's id.
 */
@Composable
fun TeamJoinScreen(onBack: () -> Unit, onJoined: (String) -> Unit, viewModel: InviteViewModel) {
    // Both flows are kept as State holders rather than unwrapped values, because TeamLookupContent
    // and the effect's collector are handed the holders themselves.
    val uiState = viewModel.uiState.collectAsState()
    val lookupResult = viewModel.lookupResult.collectAsState()
    // The step starts at 1, and TeamLookupContent gets the mutable holder. These remember calls
    // survive recomposition but not a configuration change, since none of them is
    // rememberSaveable.
    val step = remember { mutableIntStateOf(1) }
    val email = remember { mutableStateOf("") }
    val query = remember { mutableStateOf("") }
    val name = remember { mutableStateOf("") }
    val phone = remember { mutableStateOf("") }
    // The teams the invite leads to: its own, once its name is known.
    val results = remember { derivedStateOf { listOfNotNull<Any>(uiState.value.teamName) } }
    // Read afresh on each recomposition and used here only as the effect's key, so the effect
    // restarts whenever the result changes, including a change back to null.
    val joined = uiState.value.result
    // The joined team's id, once there is one, goes to onJoined.
    LaunchedEffect(joined, block = effect(NonNullValueCollector(onJoined, uiState, null)))
    Scaffold(
        topBar = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
        containerColor = AppColors.Background,
    ) { inner ->
        TeamLookupContent(inner, step, email, viewModel, uiState, query, lookupResult, results, name, phone)
    }
}

@Composable
internal fun EmailLabel() = Text(stringResource(R.string.team_join_email))

@Composable
internal fun NameLabel() = Text(stringResource(R.string.voice_enrol_name))

@Composable
internal fun PhoneLabel() = Text(stringResource(R.string.team_join_phone))

/** The address given in the first step and the teams found in the second. */
@Composable
internal fun InviteSummary(emailState: MutableState<String>, resultsState: State<List<Any>>) {
    Text(emailState.value, color = AppColors.TextPrimary, style = MaterialTheme.typography.bodyMedium)
    // Each entry is drawn through toString because the list is typed as Any. While the team name
    // is still null the list is empty, so only the address shows.
    resultsState.value.forEach { Text(it.toString(), color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall) }
}
