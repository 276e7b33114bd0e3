package app.billing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.AppButton
import app.ui.components.BadgeTone
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.SectionCard
import app.ui.components.StatusBadge
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.BillingDto
import com.ralmeren.core.network.dto.PaymentRowDto

/** The payments page: the history, newest first, in the chosen status. */
@Composable
fun PaymentsPage(state: UiState, billing: BillingDto, viewModel: BillingViewModel) {
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).then(contentPadding()),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        val filters = Filter.entries
        SegmentedSelector(
            filters.map {
                Segment(
                    stringResource(
                        when (it) {
                            Filter.All -> R.string.billing_filter_all
                            Filter.Pending -> R.string.billing_filter_pending
                            Filter.Approved -> R.string.billing_payment_approved
                            Filter.Rejected -> R.string.billing_payment_rejected
                        },
                    ),
                )
            },
            filters.indexOf(state.filter),
            { viewModel.selectFilter(filters[it]) },
        )
        val rows = billing.history.filter { state.filter.status == null || it.status == state.filter.status }
        if (rows.isEmpty()) {
            Text(stringResource(R.string.billing_no_payments), color = AppColors.TextMuted, style = MaterialTheme.typography.bodyMedium)
        }
        for (row in rows) {
            PaymentRow(row, state.cancelling, viewModel)
        }
    }
}

/**
 * One payment: what it bought, its amount, date, gateway and TrxID, its status (with the reason of
 * a rejection), and its actions: the receipt; for a pending one, edit and cancel; for an approved
 * plan, buying it again.
 */
@Composable
private fun PaymentRow(row: PaymentRowDto, cancelling: Boolean, viewModel: BillingViewModel) {
    val format = rememberNumberFormat()
    SectionCard(Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(paymentTitle(row), Modifier.weight(1f), color = AppColors.TextPrimary, style = MaterialTheme.typography.titleSmall)
            Text("৳" + format.format(row.amountBdt), color = AppColors.TextPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleSmall)
        }
        Text(
            listOf(formatDate(row.createdAt), providerLabel(row.method.orEmpty()), "TrxID " + row.trxId.orEmpty()).joinToString(" \u00b7 "),
            color = AppColors.TextSecondary,
            style = MaterialTheme.typography.bodySmall,
        )
        StatusBadge(
            paymentStatusLabel(row.status),
            when (row.status) {
                "approved" -> BadgeTone.Success
                "pending" -> BadgeTone.Warning
                "rejected" -> BadgeTone.Danger
                else -> BadgeTone.Neutral
            },
        )
        row.rejectReason?.let { Text(stringResource(2131820710, it), color = AppColors.Danger, style = MaterialTheme.typography.bodySmall) }
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
            AppButton(stringResource(R.string.billing_receipt), { viewModel.selectPaymentRow(row) }, variant = ButtonVariant.Ghost, size = ButtonSize.Small)
            if (row.status == "pending") {
                AppButton(stringResource(R.string.billing_edit), { viewModel.startEdit(row) }, variant = ButtonVariant.Ghost, size = ButtonSize.Small)
                AppButton(stringResource(R.string.account_cancel), { viewModel.askCancel(row) }, variant = ButtonVariant.Ghost, size = ButtonSize.Small, enabled = !cancelling)
            }
            val planSlug = row.planSlug
            if (row.status == "approved" && planSlug != null) {
                // Any term other than 12 months is bought again as one month.
                AppButton(stringResource(R.string.billing_buy_again), { viewModel.selectPlan(if (row.months == 12) 12 else 1, planSlug) }, variant = ButtonVariant.Ghost, size = ButtonSize.Small)
            }
        }
    }
}

/** What a payment bought: its plan (and term) or its top-up hours. */
@Composable
fun paymentTitle(row: PaymentRowDto): String {
    val hours = row.topupHours
    return when {
        row.kind == "topup" && hours != null -> stringResource(R.string.billing_topup_label, hours)
        row.months == 12 -> stringResource(R.string.billing_plan_term, row.planName ?: row.planSlug.orEmpty(), 12)
        else -> row.planName ?: row.planSlug.orEmpty()
    }
}

/** A payment status as the user reads it. */
@Composable
fun paymentStatusLabel(status: String): String =
    stringResource(
        when (status) {
            "pending" -> R.string.billing_payment_pending
            "approved" -> R.string.billing_payment_approved
            "rejected" -> R.string.billing_payment_rejected
            else -> R.string.billing_payment_cancelled
        },
    )
