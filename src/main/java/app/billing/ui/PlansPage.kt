/*
 * Draws the billing screen from the fetched billing, the entitlements and UiState, sending every
 * choice through BillingViewModel rather than holding local state. Choosing a plan or top-up sets
 * state.choice, and only then is Checkout composed at the bottom; CompareTable and Checkout share
 * the same state and NumberFormat.
 */
package app.billing.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.R
import app.billing.common.SummaryRow
import app.navigation.BillingContentLambda
import app.billing.ui.ButtonComponents.PlanCard
import app.billing.ui.ButtonComponents.actionButtons
import app.payment.ui.paymentDetailsCard
import app.ui.components.SectionCard
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.BillingDto
import com.ralmeren.core.network.dto.EntitlementsDto
import com.ralmeren.core.network.dto.PlanCardDto
import java.text.NumberFormat

/** Hours a top-up can buy. */
private val TOPUP_HOURS = listOf(1, 5, 10)

/**
 * The plans page: the term (12 months only with the yearly offer), the plan cards, the comparison,
 * the top-ups, and the checkout of what is chosen.
 */
@Composable
fun PlansPage(state: UiState, billing: BillingDto, entitlements: EntitlementsDto, viewModel: BillingViewModel) {
    val format = rememberNumberFormat()
    val perMonth = stringResource(2131820705)
    // One scrolling column holds every section; the plans are composed in a plain loop, so all
    // cards exist at once rather than lazily.
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).then(contentPadding()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        if (billing.yearly.available) {
            // Segment 1 is yearly and is selected only when state.months is exactly 12; its badge
            // puts a minus sign before discountPct, so 20 shows as −20%. The picked index goes to
            // a handler built with 0, while the top-ups build theirs with 1.
            SegmentedSelector(
                listOf(
                    Segment(stringResource(R.string.billing_monthly)),
                    Segment(stringResource(R.string.billing_yearly), badge = "\u2212${format.format(billing.yearly.discountPct)}%"),
                ),
                if (state.months == 12) 1 else 0,
                { PaymentActionHandler(0, viewModel).invoke(it) },
            )
        }
        // A card is current when its slug equals the entitlement's plan slug, and chosen when
        // state.choice equals a Plan of that slug.
        for (plan in billing.plans) {
            // A plan priced 0 gets a null click action, so it can never become state.choice,
            // though it still appears in the comparison.
            PlanCard(
                plan,
                state.months,
                state.discountPercent,
                plan.slug == entitlements.planSlug,
                state.choice == Plan(plan.slug),
                // A free plan is not bought.
                if (plan.priceBdt > 0) ({ viewModel.setSelection(Plan(plan.slug)) }) else null,
                Modifier,
            )
        }
        Text(
            stringResource(R.string.billing_compare),
            Modifier.clickable(onClick = viewModel::toggleCompare).padding(vertical = 4.dp),
            color = AppColors.link,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium,
        )
        if (state.compareOpen) {
            CompareTable(billing.plans, state, format, perMonth)
        }
        // Top-ups are sold by the hour to the plans that allow them.
        val hourPrice = billing.payment.topupPricePerHourBdt
        // Looks up the user's own plan by slug; a slug missing from the list or a plan without
        // features gives false rather than failing.
        val canTopUp = billing.plans.firstOrNull { it.slug == entitlements.planSlug }?.features?.topups == true
        // A price of 0 hides top-ups even for a plan that allows them.
        if (hourPrice > 0 && canTopUp) {
            Text(stringResource(R.string.billing_topup_title), color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
            // One handler serves all three options and receives the hour count, not the segment
            // index.
            val topUp = PaymentActionHandler(1, viewModel)
            // The selected segment is the position of the chosen hours in TOPUP_HOURS, or -1 for a
            // plan, no choice or an hour count not offered; at 50 an hour the 5-hour label shows
            // 250.
            SegmentedSelector(
                TOPUP_HOURS.map { Segment(stringResource(R.string.billing_topup_hours, it, format.format(it * hourPrice))) },
                (state.choice as? TopupHours)?.let { TOPUP_HOURS.indexOf(it.hours) } ?: -1,
                { topUp.invoke(TOPUP_HOURS[it]) },
            )
        }
        if (state.choice != null) {
            Checkout(state, billing, viewModel, format)
        }
    }
}

/** The plans side by side: the price a month for the term, the credits and the longest recording. */
@Composable
private fun CompareTable(plans: List<PlanCardDto>, state: UiState, format: NumberFormat, perMonth: String) {
    val unlimited = stringResource(2131820776)
    // Each cell takes the plan as Any and keeps the first part of the helper's result; the two
    // limit rows differ only in format string and last argument.
    val rows = listOf(
        CRow(stringResource(R.string.billing_price)) { PlanPriceLabel(format, state.months, state.discountPercent, perMonth)(it as PlanCardDto).first },
        CRow(stringResource(2131820693)) { PlanLimitLabel(unlimited, "%s", format, 0)(it as PlanCardDto).first },
        CRow(stringResource(R.string.billing_longest_recording)) { PlanLimitLabel(unlimited, "%s min", format, 1)(it as PlanCardDto).first },
    )
    SectionCard(Modifier.fillMaxWidth()) {
        Row {
            // This spacer matches the label column's 1.4 weight so names sit over their columns;
            // with three plans the labels take 1.4 of 4.4 parts of the width.
            Spacer(Modifier.weight(1.4f))
            for (plan in plans) {
                Text(plan.name, Modifier.weight(1f), color = AppColors.TextPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.labelLarge)
            }
        }
        for (row in rows) {
            Row(Modifier.padding(top = 8.dp)) {
                Text(row.label, Modifier.weight(1.4f), color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
                for (plan in plans) {
                    Text(row.cell(plan).toString(), Modifier.weight(1f), color = AppColors.TextPrimary, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/**
 * The checkout of the chosen plan or top-up: the price (a plan's as the server quotes it, with the
 * coupon), the coupon, the mobile-money number to pay, and the form that submits the payment, or
 * once it is submitted, the notice that it is under review.
 */
@Composable
private fun Checkout(state: UiState, billing: BillingDto, viewModel: BillingViewModel, format: NumberFormat) {
    // Read once into a local so that the smart casts to Plan and TopupHours below hold.
    val choice = state.choice
    SectionCard(Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            if (choice is Plan) {
                // A chosen slug that is no longer in the plan list is shown as the name itself.
                val name = billing.plans.firstOrNull { it.slug == choice.slug }?.name ?: choice.slug
                Text(if (state.months == 12) stringResource(R.string.billing_plan_term, name, 12) else name, color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
                // A plan's prices appear only once the server's quote is in; until then the title
                // and the buttons show without any amount.
                val quote = state.serverQuote
                if (quote != null) {
                    SummaryRow(stringResource(R.string.billing_price), "৳" + format.format(quote.listPriceBdt))
                    // The yearly discount line animates in and out with the quote, while the
                    // coupon line simply appears when its discount is positive.
                    AnimatedVisibility(visible = quote.yearlyDiscountBdt > 0, content = priceSummaryContent(format, quote, 0))
                    if (quote.couponDiscountBdt > 0) {
                        SummaryRow(stringResource(R.string.billing_coupon_discount), "\u2212৳" + format.format(quote.couponDiscountBdt), true)
                    }
                    Text(stringResource(2131820632, format.format(quote.amountBdt)), color = AppColors.TextPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                }
                actionButtons(state, viewModel)
            } else if (choice is TopupHours) {
                Text(stringResource(R.string.billing_topup_label, choice.hours), color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
                // A top-up has no quote: its total is hours times the hourly price, so 10 hours at
                // 50 costs 500.
                val amount = choice.hours * billing.payment.topupPricePerHourBdt
                Text(stringResource(2131820632, format.format(amount)), color = AppColors.TextPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            }
            paymentDetailsCard(state, viewModel)
            AnimatedContent(targetState = state.submitted, label = "payment-form") { submitted ->
                BillingContentLambda(1, format, billing, state, viewModel)(this, submitted)
            }
        }
    }
}
