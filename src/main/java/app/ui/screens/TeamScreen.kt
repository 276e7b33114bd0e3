/*
 * Renders one team's screen from the detail view model's state. The state drives everything: a
 * gone notice, messages, the team card, the transfer offer, the roster through
 * SpeakerSheetContent, pending invites, owner-only rename and invite-link controls or member
 * pings, and the payment form. Two pieces of remembered state link the roster to the dialogs after
 * the scaffold: the selected member opens the leave or remove confirmation, and the add flag opens
 * the invite-by-address dialog. An effect keyed on the state's left flag runs onBack through
 * FlagGatedInvoker.
 */
@file:JvmName("TeamArchiveSectionsKt")

package app.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import app.R
import app.admin.ui.MeetingActionHandler
import app.billing.ui.effect
import app.ui.dialogs.ConfirmDialog
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.TeamMemberDto

/**
 * One team (route `team/{teamId}`): the team card with its hour pool, the transfer offer to
 * accept, the roster ([SpeakerSheetContent]'s team card: the owner may hand the team over to a
 * member, remove one or add one by invite, a member may leave, each after a confirmation), the
 * owner's rename and invite link, a member's pings for hours or renewal, and a bKash top-up of the
 * pool (left pending until an admin approves it). [onOpenSession] opens a session by its id.
 */
@Composable
fun TeamArchiveSections(
    onBack: () -> Unit,
    onMeetings: () -> Unit,
    onAsk: () -> Unit,
    onOpenSession: (String) -> Unit,
    viewModel: TeamDetailViewModel,
) {
    // The raw State is kept for the effect's invoker, and the delegated ui is used for ordinary
    // reads.
    val uiState = viewModel.uiState.collectAsState()
    val ui by uiState
    // Once the user has left the team, the screen closes.
    LaunchedEffect(ui.left, block = effect(FlagGatedInvoker(onBack, uiState, null)))
    // A non-null member opens the confirmation dialog below; setting it back to null closes that
    // dialog.
    val selectedMember = remember { mutableStateOf<TeamMemberDto?>(null) }
    // When true, the invite-by-address dialog is shown; both the dismiss and the confirm actions
    // reset it to false.
    val addDialog = remember { mutableStateOf(false) }
    Scaffold(
        topBar = { IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) } },
        containerColor = AppColors.Background,
    ) { padding ->
        Column(
            Modifier.fillMaxSize().padding(padding).verticalScroll(rememberScrollState()).padding(horizontal = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The gone notice does not end the column by itself; the rest stops only when team is
            // null.
            if (ui.gone) Text(stringResource(R.string.team_unavailable), color = AppColors.TextPrimary)
            listOfNotNull(ui.error, ui.message).forEach { Text(it, color = AppColors.Slate) }
            // Without a team, nothing below this line is composed, so the gone notice and any
            // messages are all that show.
            val team = ui.team ?: return@Column
            // Ownership is decided by the literal role "owner", and it gates the roster editing,
            // the rename and invite controls, and the plan tab.
            val owner = team.role == "owner"
            // Both buttons make the team's space the active one before they open their tab.
            teamCard(team, { SpaceLaunchAction(viewModel, onMeetings, 0)() }, { SpaceLaunchAction(viewModel, onAsk, 1)() }, Modifier, isActive = team.status != "paused")
            if (team.transferAskedOfMe) {
                Text(stringResource(R.string.team_transfer_title), color = AppColors.TextPrimary)
                TextButton(onClick = viewModel::acceptTransfer) { Text(stringResource(R.string.team_transfer_accept)) }
            }
            // The owner edits the roster and may always add a member; anyone else may leave.
            SpeakerSheetContent(team, owner, true, viewModel, team.members.firstOrNull { it.isMe }, selectedMember, addDialog)(this)
            // Each pending invite gets its own line with its address.
            team.pending.forEach { Text(stringResource(R.string.team_pending_invite, it.email), color = AppColors.Slate) }
            if (owner) {
                // Keyed on the team's name, so a new name arriving from the state resets the field
                // and drops any unsaved edit.
                var name by remember(team.name) { mutableStateOf(team.name) }
                LabeledAction(name, { name = it }, R.string.settings_team_name, R.string.session_rename) { viewModel.rename(name) }
                // Disabled while inviteBusy is set, so that a second tap cannot ask for another
                // link mid-request. A link that has been received is shown below as plain text.
                TextButton(onClick = viewModel::createInviteLink, enabled = !ui.inviteBusy) { Text(stringResource(R.string.team_invite_link)) }
                ui.inviteLink?.let { Text(it, color = AppColors.Accent) }
            } else {
                // Members who are not the owner send one of two fixed kinds, "hours" or "renew".
                TextButton(onClick = { viewModel.ping("hours") }) { Text(stringResource(R.string.team_ping_hours)) }
                TextButton(onClick = { viewModel.ping("renew") }) { Text(stringResource(R.string.team_ping_renew)) }
            }
            // Drawn for owner and member alike; the owner flag only decides whether the plan tab
            // is offered.
            TopUpForm(ui, viewModel, owner)
        }
    }
    // Leaving oneself or removing another member, once confirmed.
    selectedMember.value?.let { member ->
        ConfirmDialog(
            if (member.isMe) stringResource(R.string.team_leave_confirm, ui.team?.name.orEmpty())
            else stringResource(R.string.team_remove_confirm, member.email.orEmpty()),
            { MeetingActionHandler(member, viewModel, selectedMember, 5)() },
            { selectedMember.value = null },
            "",
            stringResource(if (member.isMe) R.string.team_roster_self else R.string.team_remove),
            true,
        )
    }
    // The owner's invite by address.
    if (addDialog.value) {
        // Remembered inside the if, so the text leaves composition when the dialog closes and
        // starts empty on each opening.
        var email by remember { mutableStateOf("") }
        // Sized by the dialog itself, as the space editor's: wrapped to the platform width, a
        // window holding a text field never settles on screens 340 dp and wider.
        AlertDialog(
            onDismissRequest = { addDialog.value = false },
            modifier = Modifier.padding(horizontal = 24.dp),
            properties = DialogProperties(usePlatformDefaultWidth = false),
            title = { Text(stringResource(R.string.speakers_roster_add)) },
            text = { OutlinedTextField(email, { email = it }, label = { Text(stringResource(R.string.team_invite_email_title)) }, singleLine = true) },
            confirmButton = {
                TextButton(onClick = { viewModel.sendInvite(email); addDialog.value = false }, enabled = email.isNotBlank()) {
                    Text(stringResource(R.string.team_invite))
                }
            },
        )
    }
}

/** A text field with the button that acts on it. */
@Composable
private fun LabeledAction(value: String, onChange: (String) -> Unit, label: Int, action: Int, onAction: () -> Unit) {
    // Used for the rename: the field takes the remaining width and the button sits at the end of
    // the row.
    Row(verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(value, onChange, Modifier.weight(1f), label = { Text(stringResource(label)) }, singleLine = true)
        // A blank value disables the action, so a rename to empty text cannot be sent from here.
        TextButton(onClick = onAction, enabled = value.isNotBlank()) { Text(stringResource(action)) }
    }
}

/**
 * The team's payments by bKash: a top-up of hours, or for the owner the team plan; the sender's
 * number and the transaction id.
 */
@Composable
private fun TopUpForm(ui: Ui, viewModel: TeamDetailViewModel, owner: Boolean) {
    // False means the hours top-up and true means the team plan. Only the owner's tabs can change
    // it, so for members it always stays false.
    var plan by remember { mutableStateOf(false) }
    if (owner) {
        Row {
            // Each tab button is disabled while its own choice is the current one, which marks the
            // selected tab.
            TextButton(onClick = { plan = false }, enabled = plan) { Text(stringResource(R.string.team_topup_title)) }
            TextButton(onClick = { plan = true }, enabled = !plan) { Text(stringResource(R.string.team_plan_title)) }
        }
    } else {
        Text(stringResource(R.string.team_topup_title), style = MaterialTheme.typography.titleMedium)
    }
    // After a payment is sent, only the pending notice shows and the form below is not composed.
    if (ui.paySent) {
        Text(stringResource(R.string.checkout_pending), color = AppColors.TextPrimary)
        return
    }
    // The plan shows its whole price, and the top-up shows a price per hour. For example, an hour
    // price of 200 gives "৳200/h".
    ui.bkashNumber?.let { Text(if (plan) "bKash $it · ৳${ui.planPrice}" else "bKash $it · ৳${ui.hourPrice}/h", color = AppColors.Slate) }
    // The hours field starts at "1", so a new top-up form can be submitted for one hour without
    // editing it.
    var hours by remember { mutableStateOf("1") }
    var sender by remember { mutableStateOf("") }
    var trx by remember { mutableStateOf("") }
    val number = KeyboardOptions(keyboardType = KeyboardType.Number)
    // The hours field exists only for the top-up, and the plan payment takes no hour count.
    if (!plan) OutlinedTextField(hours, { hours = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.team_topup_hours)) }, keyboardOptions = number)
    OutlinedTextField(sender, { sender = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.billing_sender_number)) }, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone))
    OutlinedTextField(trx, { trx = it }, Modifier.fillMaxWidth(), label = { Text(stringResource(R.string.team_trx_id)) })
    // Text that does not parse becomes 0, so "abc" or an empty field disables a top-up, and so
    // does "-2". "3" enables it and sends 3. The plan needs only the sender number and the
    // transaction id.
    TextButton(
        onClick = { if (plan) viewModel.payPlan(sender, trx) else viewModel.payTopup(hours.toIntOrNull() ?: 0, sender, trx) },
        enabled = (plan || (hours.toIntOrNull() ?: 0) > 0) && sender.isNotBlank() && trx.isNotBlank(),
    ) { Text(stringResource(R.string.team_pay)) }
}
