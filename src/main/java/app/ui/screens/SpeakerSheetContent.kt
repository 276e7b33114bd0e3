/*
 * Renders one of three Compose blocks from a single object that can be passed wherever a
 * @Composable (Any) -> Unit is expected: a team roster, a sheet for naming an identified speaker,
 * or the action buttons of a payment row. One of two constructors fills eight fields. invoke
 * ignores its argument, switches on kind and casts the untyped fields back to the types the chosen
 * body needs. State stays with the caller: the bodies read DTOs and UI state, write choices into
 * caller-held MutableStates, and forward clicks to view-model methods or passed-in lambdas.
 */
package app.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ReceiptLong
import androidx.compose.material.icons.outlined.Cancel
import androidx.compose.material.icons.outlined.Payments
import androidx.compose.material.icons.outlined.PersonAddAlt
import androidx.compose.material.icons.outlined.Replay
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.ralmeren.core.network.dto.PaymentRowDto
import com.ralmeren.core.network.dto.SpeakerClipDto
import com.ralmeren.core.network.dto.SpeakerDto
import com.ralmeren.core.network.dto.TeamDto
import com.ralmeren.core.network.dto.TeamMemberDto
import app.speakers.SpeakersUiState
import app.speakers.SpeakersViewModel
import app.R
import app.speakers.assignName
import app.speakers.confirmSuggestion
import app.speakers.isMe
import app.speakers.later
import app.speakers.mixed
import app.speakers.notThis
import app.speakers.skip
import app.ui.components.AppButton as DoppioButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.theme.AppColors as DoppioColors
import kotlin.math.roundToInt

/**
 * Composable bodies for the team card, the speaker-identification bottom sheet and a payment row.
 * [kind] selects which one [invoke] renders: 0 = [teamCard], 1 = [speakerSheet], 2 = [paymentRow].
 */
class SpeakerSheetContent : @Composable (Any) -> Unit {
    /**
     * invoke checks only 0 and 1, so any other value, not just 2, renders the payment row.
     */
    private val kind: Int

    /** [teamCard]'s [TeamDto] / [speakerSheet]'s [SpeakersUiState] / [paymentRow]'s [PaymentRowDto]. */
    private val target: Any?

    /**
     * [teamCard]'s editable bit / [speakerSheet]'s "clips can be played" bit / [paymentRow]'s
     * "pending actions disabled" bit — which is which depends on [kind].
     */
    private val flag: Boolean

    /**
     * [teamCard]'s "members can be added" bit / [speakerSheet]'s "show the naming controls" bit /
     * [paymentRow]'s "show the retry action" bit.
     */
    private val flag2: Boolean
    /**
     * Untyped slots whose meaning depends on kind. For 0, item is the TeamDetailViewModel, member
     * is the viewer's own TeamMemberDto or null, state is the selected-member state and action is
     * the add-dialog state. For 1, item is the SpeakerDto, member is the SpeakersViewModel, state
     * is the typed-name state and action is the clip player. For 2, all four are click handlers:
     * claim, confirm in transit, confirm done and mark paid.
     */
    private val item: Any?
    private val member: Any?
    private val state: Any?
    private val action: Any?

    constructor(
        team: TeamDto,
        canEdit: Boolean,
        linked: Boolean,
        viewModel: TeamDetailViewModel,
        self: TeamMemberDto?,
        selectedMember: MutableState<TeamMemberDto?>,
        addDialog: MutableState<Boolean>,
    ) {
        // Fixes the kind to the team card; canEdit becomes flag and linked becomes flag2.
        kind = 0
        target = team
        flag = canEdit
        flag2 = linked
        item = viewModel
        member = self
        state = selectedMember
        action = addDialog
    }

    /**
     * Copies each argument into the field of the same name, so callers must place values according
     * to the per-kind meaning of the slots. Because action is typed as a Function here, a team
     * card, whose action is a MutableState, can only come from the typed constructor.
     */
    constructor(
        target: Any?,
        item: Any?,
        flag: Boolean,
        member: Any?,
        flag2: Boolean,
        state: Any?,
        action: Function<*>,
        kind: Int,
    ) {
        this.kind = kind
        this.target = target
        this.item = item
        this.flag = flag
        this.member = member
        this.flag2 = flag2
        this.state = state
        this.action = action
    }

    @Composable
    private fun speakerSheet(
        uiState: SpeakersUiState,
        speaker: SpeakerDto?,
        viewModel: SpeakersViewModel,
        queryState: MutableState<String>,
        onPlayClip: (SpeakerClipDto) -> Unit,
    ) {
        // Delegated to the caller's queryState, so both typing and tapping a suggestion write
        // straight into state the caller owns.
        var query by queryState
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(start = 20.dp, end = 20.dp, bottom = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Position in the queue of speakers still to identify.
            if (uiState.queueTotal > 1) Text(
                stringResource(R.string.speakers_sheet_progress, uiState.queueIndex, uiState.queueTotal),
                color = DoppioColors.TextMuted,
                style = MaterialTheme.typography.labelMedium,
            )
            // Precondition: the sheet needs a current speaker, and a null one throws here.
            val sp = speaker!!
            Text(
                text =
                    if (sp.isSelf) {
                        // Speech time is rounded to whole minutes with a floor of one. For
                        // example, 20 s gives 0.33, which rounds to 0 and is shown as 1; 150 s
                        // gives 2.5, which rounds up to 3. The other branch computes the same
                        // value for the header that also shows the speaker number.
                        val minutes = maxOf(1, (sp.speechSeconds / 60f).roundToInt())
                        stringResource(R.string.speakers_sheet_header_self, minutes)
                    } else {
                        val minutes = maxOf(1, (sp.speechSeconds / 60f).roundToInt())
                        stringResource(R.string.speakers_sheet_header_other, sp.number, minutes)
                    },
                color = DoppioColors.Text,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.titleLarge,
            )
            // What they said: playable clips when there are any, otherwise the quoted lines.
            if (flag && sp.clips.isNotEmpty()) {
                // One button per clip, numbered from 1. Remembering each click lambda on
                // onPlayClip and the clip keeps the same handler across recompositions.
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    sp.clips.forEachIndexed { index, clip ->
                        DoppioButton(
                            stringResource(R.string.speakers_sheet_clip, index + 1),
                            onClick = remember(onPlayClip, clip) { { onPlayClip(clip) } },
                            variant = ButtonVariant.Outline,
                            size = ButtonSize.Small,
                        )
                    }
                }
            } else {
                // Reached when clips can't be played (flag is false) or when the speaker has none.
                sp.lines.forEach { line ->
                    Text(
                        "“${line.text}”",
                        color = DoppioColors.TextSecondary,
                        style = MaterialTheme.typography.bodyMedium,
                    )
                }
            }
            // A name is already attached to this voice; offer to reject it.
            if (sp.name != null && sp.status != "unknown") {
                // Shown for any attached name unless the status is "unknown".
                DoppioButton(
                    stringResource(R.string.speakers_sheet_not_speaker, sp.name),
                    onClick = viewModel::notThis,
                    variant = ButtonVariant.Ghost,
                    size = ButtonSize.Small,
                )
            }
            // A suggested match for a known profile can be confirmed directly.
            val pick = sp.name.takeIf { sp.status == "suggested" && sp.profileId != null }
            // pick is non-null only when the status is "suggested" and a profile id exists. The
            // confirm button shows loading while uiState.busy is set.
            if (flag2 && pick != null) {
                Text(
                    stringResource(R.string.speakers_sheet_maybe, pick),
                    color = DoppioColors.Text,
                    style = MaterialTheme.typography.titleSmall,
                )
                DoppioButton(
                    stringResource(R.string.speakers_sheet_confirm_suggestion), onClick = viewModel::confirmSuggestion,
                    modifier = Modifier.fillMaxWidth(), loading = uiState.busy,
                )
            }
            // Free-text name entry with up to four matching people as suggestions.
            if (flag2) {
                OutlinedTextField(
                    value = query,
                    onValueChange = { query = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.speakers_sheet_name_placeholder)) },
                    singleLine = true,
                )
                // Trimmed so stray spaces don't block matches; a blank query shows no suggestions.
                val typed = query.trim()
                if (typed.isNotEmpty()) {
                    // Missing data or people yields an empty list. Names match by case-insensitive
                    // substring, but an exact case-insensitive match is left out: typing "an"
                    // against Anna, Dan and An lists Anna and Dan. Tapping a suggestion puts it in
                    // the query, after which it equals the text and drops out of the list.
                    uiState.data?.people.orEmpty()
                        .map { it.displayName }
                        .filter { it.contains(typed, ignoreCase = true) && !it.equals(typed, ignoreCase = true) }
                        .take(4)
                        .forEach { s ->
                            val picked = remember(queryState, s) { { query = s } }
                            Text(
                                s,
                                color = DoppioColors.Accent,
                                style = MaterialTheme.typography.bodyMedium,
                                modifier = Modifier.fillMaxWidth().clickable(onClick = picked).padding(vertical = 6.dp),
                            )
                        }
                }
            }
            // Assigning the voice to self and removing it are always offered; marking it as mixed
            // needs flag2.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                DoppioButton(
                    stringResource(R.string.speakers_sheet_assign_self), onClick = viewModel::isMe,
                    variant = ButtonVariant.Ghost, size = ButtonSize.Small,
                )
                if (flag2) {
                    DoppioButton(
                        stringResource(R.string.speakers_sheet_mixed), onClick = viewModel::mixed,
                        variant = ButtonVariant.Ghost, size = ButtonSize.Small,
                    )
                }
                DoppioButton(
                    stringResource(R.string.speakers_sheet_remove), onClick = viewModel::skip,
                    variant = ButtonVariant.Ghost, size = ButtonSize.Small,
                )
            }
            // A failure message from the UI state, when present, is shown below the actions.
            uiState.failed?.let { Text(it, color = DoppioColors.Error, style = MaterialTheme.typography.bodySmall) }
            // isNew is also true when the people list is missing or the first case-insensitive
            // match has a null id, and the button then reads as adding the trimmed name.
            // assignName receives the untrimmed query, and the button stays disabled while the
            // query is blank.
            if (flag2) {
                // The typed name is new when no known person has it as display name.
                val isNew = !query.isBlank() &&
                    uiState.data?.people
                        ?.firstOrNull { it.displayName.equals(query.trim(), ignoreCase = true) }?.id == null
                // Equal weights split the row evenly between the later button and the assign
                // button.
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    DoppioButton(
                        stringResource(R.string.speakers_sheet_later), onClick = viewModel::later,
                        variant = ButtonVariant.Outline, modifier = Modifier.weight(1f),
                    )
                    DoppioButton(
                        if (isNew) {
                            stringResource(R.string.speakers_sheet_add, query.trim())
                        } else {
                            stringResource(R.string.speakers_sheet_done)
                        },
                        onClick = { viewModel.assignName(query) },
                        modifier = Modifier.weight(1f),
                        enabled = !query.isBlank(),
                        loading = uiState.busy,
                    )
                }
            }
        }
    }

    /** The team roster: a count header, one row per member and the add / own-member actions. */
    @Composable
    private fun teamCard(team: TeamDto, viewModel: TeamDetailViewModel) {
        // The typed constructor stored canEdit in flag and linked in flag2.
        val canEdit = flag
        val linked = flag2
        // Unchecked casts back to the states the typed constructor received; a value that isn't a
        // MutableState fails here.
        @Suppress("UNCHECKED_CAST")
        val selectedMember = state as MutableState<TeamMemberDto?>
        @Suppress("UNCHECKED_CAST")
        val addDialog = action as MutableState<Boolean>
        SectionLabel(
            stringResource(R.string.team_roster_count, team.members.size),
            modifier = Modifier.padding(bottom = 4.dp),
        )
        // Promoting calls the view model directly. Removing only stores the person in
        // selectedMember, leaving any follow-up to whoever observes that state.
        team.members.forEach { person ->
            MemberRow(
                person = person,
                editable = canEdit,
                onPromote = remember(viewModel, person) { { viewModel.promote(person) } },
                onRemove = remember(person) { { selectedMember.value = person } },
            )
        }
        // Adding a member is offered only on an editable roster that can take new members.
        if (canEdit && linked) {
            // The click hands the add-dialog state to promptAssemble instead of setting it here.
            DoppioButton(
                stringResource(R.string.speakers_roster_add),
                onClick = remember(viewModel) { { viewModel.promptAssemble(addDialog) } },
                modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                variant = ButtonVariant.Outline,
                size = ButtonSize.Small,
                icon = Icons.Outlined.PersonAddAlt,
            )
        }
        // On a read-only roster, the viewer's own entry, when known, gets a button that selects it
        // through the same selectedMember state the member rows use for removal.
        if (!canEdit) {
            (member as TeamMemberDto?)?.let { self ->
                DoppioButton(
                    stringResource(R.string.team_roster_self),
                    onClick = remember(self) { { selectedMember.value = self } },
                    modifier = Modifier.padding(top = 8.dp),
                    variant = ButtonVariant.Ghost,
                    size = ButtonSize.Small,
                )
            }
        }
    }

    /** The actions of one payment row, chosen by its status. */
    @Composable
    private fun paymentRow(row: PaymentRowDto) {
        // Pending rows get the claim and confirm-in-transit buttons, both disabled while flag is
        // set; flag2 is not consulted for this status.
        if (row.status == "pending") {
            DoppioButton(
                stringResource(R.string.m08_payment_claim_button),
                onClick = item as () -> Unit,
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Small,
                icon = Icons.Outlined.Payments,
                enabled = !flag,
            )
            DoppioButton(
                stringResource(R.string.m08_payment_confirm_intransit_button),
                onClick = member as () -> Unit,
                variant = ButtonVariant.Ghost,
                size = ButtonSize.Small,
                icon = Icons.Outlined.Cancel,
                enabled = !flag,
            )
        } else if (flag2) {
            // For any status other than pending, flag2 shows only the confirm-done button, so it
            // takes precedence over the approved case.
            DoppioButton(
                stringResource(R.string.m08_payment_confirm_done_button),
                onClick = state as () -> Unit,
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Small,
                icon = Icons.Outlined.Replay,
            )
        } else if (row.status == "approved") {
            // Reached for "approved" only when flag2 is false; any other status then renders no
            // button.
            DoppioButton(
                stringResource(R.string.m08_payment_mark_paid_button),
                onClick = action as () -> Unit,
                variant = ButtonVariant.Secondary,
                size = ButtonSize.Small,
                icon = Icons.AutoMirrored.Outlined.ReceiptLong,
            )
        }
    }

    /**
     * The scope argument is ignored. Casts follow the per-kind slot layout: only the speaker may
     * be null, and any other slot read here that holds null or the wrong type fails its cast.
     */
    @Composable
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(scope: Any) {
        when (kind) {
            0 -> teamCard(target as TeamDto, item as TeamDetailViewModel)
            1 -> speakerSheet(
                target as SpeakersUiState,
                item as SpeakerDto?,
                member as SpeakersViewModel,
                state as MutableState<String>,
                action as (SpeakerClipDto) -> Unit,
            )
            else -> paymentRow(target as PaymentRowDto)
        }
    }
}
