/*
 * Turns a payment row and a status string into the text the payments list shows, all from string
 * resources; any status other than the three known ones reads as cancelled.
 */
package app.billing.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.R
import com.ralmeren.core.network.dto.PaymentRowDto

/** What a payment bought: its plan (and term) or its top-up hours. */
@Composable
fun paymentTitle(row: PaymentRowDto): String {
    val hours = row.topupHours
    // A top-up with null hours falls through to the plan branches, and only a term of exactly 12
    // months gets the term label.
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
