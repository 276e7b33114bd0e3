package app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.R
import app.ui.screens.InviteViewModel
import app.ui.screens.loadValueEffect
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.TeamLookupDto

/**
 * The search step of joining a team: an e-mail looked up through [viewModel] as typing pauses,
 * the account found for it, and the teams the invite leads to; Next moves on once there is a team.
 */
@Composable
fun TeamSearchStep(
    query: String,
    onQueryChange: (String) -> Unit,
    lookupResult: TeamLookupDto?,
    results: List<Any>,
    viewModel: InviteViewModel,
    onNext: () -> Unit,
) {
    // A new query cancels the lookup still waiting out its debounce.
    LaunchedEffect(query, block = loadValueEffect(viewModel, rememberUpdatedState(query)))
    OutlinedTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = Modifier.fillMaxWidth(),
        label = { Text(stringResource(R.string.team_join_email)) },
        singleLine = true,
    )
    lookupResult?.let { person ->
        Text(
            if (person.isMe) stringResource(R.string.team_lookup_me) else stringResource(R.string.team_lookup_found, person.email),
            color = AppColors.TextSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
    }
    results.forEach { team ->
        Text(team.toString(), color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
    }
    AppButton(stringResource(R.string.team_invite_next), onNext, Modifier.fillMaxWidth(), enabled = results.isNotEmpty())
}
