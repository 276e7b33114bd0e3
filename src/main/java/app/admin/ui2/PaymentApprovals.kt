/*
 * Runs the payments moderation console from the view model's state, which it shows as a
 * pull-to-refresh list. The list has a status header, then a loading, error, empty or row branch.
 * Two remembered holders track the payment being approved or rejected, and a non-null value in
 * either opens its dialog. Both dialogs call vm.submit with the action word "approve" or "reject"
 * and then clear their holder. PaymentCard draws a single payment with its risk callouts, copy and
 * user shortcuts, and, while it is pending, the Approve and Reject buttons. statusFilters pairs
 * each status key with its chip label.
 */
package app.admin.ui2

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.components.AppButton
import app.ui.components.ErrorState
import app.ui.components.SurfaceCard
import app.ui.dialogs.ConfirmDialog
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.AdminPaymentDto

/** The Payments console. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun screen(onOpenUser: (String) -> Unit, vm: PaymentsViewModel = hiltViewModel()) {
    // The State object is kept as well as its delegated value, because it is passed to
    // ListItemRenderer for every row.
    val stateHolder = vm.state.collectAsState()
    val state by stateHolder
    val ctx = LocalContext.current
    val toast = state.toast
    // The effect restarts only when the toast value changes. It shows a short Android toast and
    // then calls consumeToast.
    androidx.compose.runtime.LaunchedEffect(toast) {
        if (toast != null) {
            android.widget.Toast.makeText(ctx, toast, android.widget.Toast.LENGTH_SHORT).show()
            vm.consumeToast()
        }
    }

    // These MutableState holders are remembered across recompositions and passed to the row
    // renderer, which is how a card fills them in. A non-null value opens the matching dialog at
    // the bottom of this function.
    val approvingState = remember { mutableStateOf<AdminPaymentDto?>(null) }
    var approving by approvingState
    val rejectingState = remember { mutableStateOf<AdminPaymentDto?>(null) }
    var rejecting by rejectingState

    // The spinner follows state.refreshing, not state.loading, so the first load shows the Loading
    // item instead of the pull indicator.
    androidx.compose.material3.pulltorefresh.PullToRefreshBox(
        isRefreshing = state.refreshing, onRefresh = { vm.refresh() },
        modifier = Modifier.fillMaxSize(),
    ) {
        androidx.compose.foundation.lazy.LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // The status selector sits in the first list item, so it scrolls with the rows and stays
            // visible in every loading, error and empty branch below.
            item { PendingPaymentsHeader(state, vm) }
            when {
                // The branches are checked in order, so loading hides any error or rows. An error
                // hides the rows, and both a null list and an empty one reach the empty state, for
                // example "No pending payments".
                state.loading -> item { Loading() }
                state.error != null -> item {
                    PendingPaymentsErrorState(state, vm)
                }
                state.rows.isNullOrEmpty() -> item {
                    EmptyState("No payments", "No ${state.status} payments",
                        Modifier.padding(vertical = 32.dp))
                }
                else -> {
                    // state.rows cannot be smart-cast through the delegated read, so orEmpty gives
                    // the key lambda a non-null list.
                    val rows = state.rows.orEmpty()
                    // Each card is the first commit's ListItemRenderer (kind 0: payments); its
                    // Approve and Reject put the payment into approving / rejecting.
                    val openUser: (AdminPaymentDto) -> Unit = { p -> onOpenUser(p.userId) }
                    // Each payment id is the item key, which keeps rows tied to their payment
                    // across refreshes, and ids must be unique because lazy lists reject duplicate
                    // keys.
                    items(rows.size, key = { rows[it].id }) { index ->
                        ListItemRenderer(0, rows, index, openUser, stateHolder, approvingState, rejectingState)
                    }
                }
            }
        }
    }

    // Missing sender or TrxID values show as "—", and a missing method reads as bKash. Confirming
    // submits "approve" with no reason, and dismissing only clears the holder.
    approving?.let { p ->
        ConfirmDialog(
            title = "Approve this payment?",
            text = "${formatBdt(p.amountBdt)} from ${p.senderMsisdn ?: "—"} (TrxID ${p.trxId ?: "—"}). " +
                "Check it in the ${p.method ?: "bKash"} statement first — the plan starts immediately.",
            confirmLabel = "Approve ${formatBdt(p.amountBdt)}",
            onConfirm = {
                vm.submit(p.id, "approve", null)
                approving = null
            },
            onDismiss = { approving = null },
        )
    }
    // The single form field is named "reason", and its entry in the saved map is sent as the third
    // argument to submit before the dialog closes.
    rejecting?.let { p ->
        ShowFormDialog(
            title = "Reject this payment?",
            confirmLabel = "Reject",
            fields = listOf(
                FormField("reason", 4, "Reason (the user sees this)",
                    "TrxID not found in the statement"),
            ),
            onSave = {
                vm.submit(p.id, "reject", it["reason"])
                rejecting = null
            },
            onDismiss = { rejecting = null },
            danger = true,
        )
    }
}

@Composable
@JvmName("paymentCard")
fun PaymentCard(
    p: AdminPaymentDto, busy: Boolean,
    onOpenUser: (String) -> Unit, onApprove: () -> Unit, onReject: () -> Unit, modifier: Modifier,
) {
    val f = p.flags
    // Any one of the three checks is enough to mark the card risky, for example a TrxID already
    // attached to another payment while the other two flags are false.
    val risky = f.senderUsedByOtherAccount || f.multiplePending || !p.refMatchesUser
    val clipboard = LocalClipboardManager.current
    val ctx = LocalContext.current

    // The warning border appears only while the payment is pending, so an approved or rejected
    // risky payment keeps the normal border.
    SurfaceCard(
        modifier = modifier.fillMaxWidth(),
        borderColor = if (risky && p.status == "pending")
            AppColors.Warning.copy(alpha = 0.4f)
        else AppColors.Border,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                formatBdt(p.amountBdt),
                style = MaterialTheme.typography.titleMedium, color = AppColors.Text,
                modifier = Modifier.weight(1f),
            )
            // Only "pending" and "approved" have their own colours, and every other status string,
            // "rejected" included, uses Danger.
            val sc = when (p.status) { "pending" -> AppColors.Warning; "approved" -> AppColors.Success; else -> AppColors.Danger }
            StatusChip(p.status, AppColors.SoftTint(sc), sc)
        }
        Spacer(Modifier.height(2.dp))
        Text(
            "${p.method ?: "bKash"} · paid from ${p.senderMsisdn ?: "—"} · TrxID ${p.trxId ?: "—"}",
            style = MaterialTheme.typography.bodySmall,
            color = AppColors.TextMuted,
        )
        Spacer(Modifier.height(2.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The name falls back from displayName to publicCode to the userId text, followed by
            // the creation time.
            Text(
                "By ${p.displayName ?: p.publicCode ?: p.userId.toString()} · " +
                    formatDateTime(p.createdAt),
                style = MaterialTheme.typography.labelMedium, color = AppColors.TextSecondary,
                modifier = Modifier.weight(1f),
            )
            ChipComponent("Open user") { onOpenUser(p.userId) }
        }

        // Risk callouts.
        if (f.senderUsedByOtherAccount)
            CalloutComponent("This sender number is also used by another account.", AppColors.Warning)
        if (f.multiplePending)
            CalloutComponent("This user has more than one pending payment.", AppColors.Warning)
        if (!p.refMatchesUser)
            CalloutComponent("This TrxID is already attached to another payment.", AppColors.Danger)

        if (!p.note.isNullOrBlank()) {
            Text("Note: ${p.note}", style = MaterialTheme.typography.bodySmall,
                color = AppColors.TextSecondary)
        }
        // The copy chip appears only for a non-blank TrxID, and orEmpty just satisfies the String
        // type that AnnotatedString needs.
        if (!p.trxId.isNullOrBlank()) {
            ChipComponent("Copy TrxID", onClick = {
                clipboard.setText(AnnotatedString(p.trxId.orEmpty()))
                android.widget.Toast.makeText(ctx, "TrxID copied", android.widget.Toast.LENGTH_SHORT).show()
            })
        }

        // Ban shortcut for risk cases, then the primary actions.
        if (risky) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text("Suspicious or already used?", style = MaterialTheme.typography.labelMedium,
                    color = AppColors.TextMuted, modifier = Modifier.weight(1f))
                // Ban user calls onOpenUser with the same user id as Open user, and this card
                // makes no ban call itself.
                ChipComponent("Ban user", danger = true) { onOpenUser(p.userId) }
            }
        }
        if (p.status == "pending") {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // While busy, Approve shows its loading state and Reject is disabled, which blocks
                // a second action on the same payment from this card.
                AppButton("Approve", onApprove, loading = busy,
                    containerColor = MaterialTheme.colorScheme.primary,
                    contentColor = AppColors.InkBase, modifier = Modifier.weight(1f))
                DestructiveButton("Reject", onReject, enabled = !busy, modifier = Modifier.weight(1f))
            }
        } else {
            // An approved payment with bonusTokens 50 reads "Approved · bonus 50 tokens". Any
            // other non-pending status reads "Rejected", plus " — " and the reason when one is
            // set.
            Text(
                if (p.status == "approved")
                    "Approved${p.bonusTokens?.let { b -> " · bonus $b tokens" } ?: ""}"
                else "Rejected${p.rejectReason?.let { " — $it" } ?: ""}",
                style = MaterialTheme.typography.bodySmall,
                color = AppColors.TextSecondary,
            )
        }
    }
}

/** Status filter keys and their chip labels. */
@JvmField
val statusFilters = listOf(
    "pending" to "Pending",
    "approved" to "Approved",
    "rejected" to "Rejected",
    "all" to "All",
)
