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
import app.payment.ui.paymentRowItem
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
            // Any term other than 12 months is bought again as one month.
            paymentRowItem(
                row,
                !state.cancelling,
                { row.planSlug?.let { viewModel.selectPlan(if (row.months == 12) 12 else 1, it) } },
                { viewModel.askCancel(row) },
                { viewModel.startEdit(row) },
                { viewModel.selectPaymentRow(row) },
                Modifier.fillMaxWidth(),
            )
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
