/*
 * Renders the team-creation form from three view-model flows: the submit state, the latest lookup
 * result and the members picked so far. Typing an e-mail keys an effect that runs the lookup.
 * Adding a found person appends to the view model's members state. Paying marks the submit busy
 * and launches SubmitPaymentCoroutine in the view model's scope with the name, the payment fields
 * and the members' addresses. Once the state hides the payment form, only the pending notice is
 * drawn.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import app.R
import app.ui.theme.AppColors
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Creating a team (route `team-new`): its name, the people to add (each looked up by e-mail as
 * typing pauses) and the team plan paid by bKash, left pending until an admin approves it.
 */
@Composable
fun TeamNewScreen(onBack: () -> Unit, viewModel: TeamViewModel) {
    // Delegated reads, so any change in these flows recomposes the screen.
    val ui by viewModel.teamLookupFlow.collectAsState()
    val found by viewModel.lookupResultFlow.collectAsState()
    val members by viewModel.membersFlow.collectAsState()
    // The team name and the e-mail being typed are plain remembered text that this screen owns,
    // and they are lost on a configuration change.
    var name by remember { mutableStateOf("") }
    var email by remember { mutableStateOf("") }
    // A new key cancels the lookup still waiting out its debounce.
    LaunchedEffect(email) { viewModel.lookupTeam(email) }
    Scaffold(
        topBar = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
        containerColor = AppColors.Background,
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(stringResource(R.string.team_promo_title), style = MaterialTheme.typography.titleLarge)
            // The error is drawn above the message, and either one is skipped when null.
            listOfNotNull(ui.error, ui.message).forEach { Text(it, color = AppColors.Slate) }
            // The early return leaves the column after the pending notice, so none of the fields
            // or buttons below are composed once a payment has been sent.
            if (!ui.showPaymentForm) {
                Text(stringResource(R.string.checkout_pending), color = AppColors.TextPrimary)
                return@Column
            }
            OutlinedTextField(name, { name = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.settings_team_name)) }, singleLine = true)
            OutlinedTextField(email, { email = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.team_invite_email_title)) }, singleLine = true)
            // Nothing shows until a lookup has produced a person. A null result, such as the one
            // before any typing, draws no line.
            found?.let { person ->
                Text(
                    if (person.isMe) stringResource(R.string.team_lookup_me) else stringResource(R.string.team_lookup_found, person.email),
                    color = AppColors.TextPrimary,
                )
                // The add button is offered only for someone else who is not yet listed, matched
                // by userId. Adding the same person twice is therefore impossible from here, and
                // the user can never add themselves.
                if (!person.isMe && members.none { it.userId == person.userId }) {
                    // The person is appended to membersState and the e-mail field is cleared.
                    // Clearing the field changes the effect's key, so a new lookup starts for the
                    // empty text.
                    TextButton(onClick = {
                        viewModel.membersState.update { it + TeamAdminDto(person.userId, person.email) }
                        email = ""
                    }) { Text(stringResource(R.string.speakers_roster_add)) }
                }
            }
            // Members are listed by address in the order they were added.
            members.forEach { Text(it.email, color = AppColors.TextSecondary) }
            Text(stringResource(R.string.team_plan_title), style = MaterialTheme.typography.titleMedium)
            // The payment line appears only when a payment number is known. For example, a price
            // of 500 shows "৳500" after the number.
            ui.bkashNumber?.let { Text("bKash $it · ৳${ui.priceBdt}", color = AppColors.Slate) }
            // The sender number and transaction id are remembered text that is composed only while
            // the payment form shows.
            var sender by remember { mutableStateOf("") }
            var trx by remember { mutableStateOf("") }
            OutlinedTextField(sender, { sender = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.billing_sender_number)) }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone))
            OutlinedTextField(trx, { trx = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.team_trx_id)) })
            // The button is enabled only when the state is not busy and the name, sender and
            // transaction id are all non-blank. An empty member list does not disable it. On
            // click, busy is set and the old message cleared in teamLookupState before the
            // coroutine starts.
            TextButton(
                onClick = {
                    viewModel.teamLookupState.update { it.copy(busy = true, message = null) }
                    viewModel.viewModelScope.launch {
                        // The member addresses are copied into a new ArrayList at click time, so
                        // later additions do not change the submitted list.
                        SubmitPaymentCoroutine(viewModel, sender, trx, name, ArrayList(members.map { it.email })).run()
                    }
                },
                enabled = !ui.busy && name.isNotBlank() && sender.isNotBlank() && trx.isNotBlank(),
            ) { Text(stringResource(R.string.team_pay)) }
        }
    }
}
