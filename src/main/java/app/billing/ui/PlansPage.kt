package app.billing.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Check
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import app.R
import app.billing.common.SummaryRow
import app.navigation.BillingContentLambda
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.IconFactory
import app.ui.components.SectionCard
import app.ui.components.StatusBadge
import app.ui.components.BadgeTone
import app.ui.components.fieldColors
import app.ui.theme.AppColors
import app.ui.theme.AppRadius
import com.ralmeren.core.network.dto.BillingDto
import com.ralmeren.core.network.dto.EntitlementsDto
import com.ralmeren.core.network.dto.PlanCardDto
import com.ralmeren.core.network.dto.QuoteDto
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
    Column(
        modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).then(contentPadding()),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        if (billing.yearly.available) {
            SegmentedSelector(
                listOf(
                    Segment(stringResource(R.string.billing_monthly)),
                    Segment(stringResource(R.string.billing_yearly), badge = "\u2212${format.format(billing.yearly.discountPct)}%"),
                ),
                if (state.months == 12) 1 else 0,
                { PaymentActionHandler(0, viewModel).invoke(it) },
            )
        }
        for (plan in billing.plans) {
            val selected = state.choice == Plan(plan.slug)
            PlanCard(
                plan = plan,
                price = PlanPriceLabel(format, state.months, state.discountPercent, perMonth)(plan).first,
                quote = state.serverQuote?.takeIf { selected && state.months == 12 },
                format = format,
                verified = plan.slug == entitlements.planSlug,
                selected = selected,
                // A free plan is not bought.
                onChoose = if (plan.priceBdt > 0) ({ viewModel.setSelection(Plan(plan.slug)) }) else null,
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
        val canTopUp = billing.plans.firstOrNull { it.slug == entitlements.planSlug }?.features?.topups == true
        if (hourPrice > 0 && canTopUp) {
            Text(stringResource(R.string.billing_topup_title), color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
            val topUp = PaymentActionHandler(1, viewModel)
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

/**
 * A plan's card: name, the badge of the current plan, its own badge and tagline, the price a month
 * for the term, the saving of a 12-month quote, its highlights, and the button that chooses it.
 */
@Composable
private fun PlanCard(
    plan: PlanCardDto,
    price: String,
    quote: QuoteDto?,
    format: NumberFormat,
    verified: Boolean,
    selected: Boolean,
    onChoose: (() -> Unit)?,
) {
    SectionCard(Modifier.fillMaxWidth(), borderColor = if (selected) AppColors.Brand else AppColors.Border) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(plan.name, color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
            if (verified) {
                Spacer(Modifier.width(8.dp))
                StatusBadge(stringResource(2131820656), BadgeTone.Success)
            }
            Spacer(Modifier.weight(1f))
            plan.displayBadge?.let {
                Text(
                    it,
                    Modifier.background(AppColors.AccentSurface, RoundedCornerShape(AppRadius.Pill)).padding(horizontal = 10.dp, vertical = 3.dp),
                    color = AppColors.TextPrimary,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
        }
        plan.displayTagline?.let { Text(it, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall) }
        Spacer(Modifier.height(10.dp))
        AnimatedContent(targetState = price, label = "price") {
            Text(it, color = AppColors.TextPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        }
        if (quote != null) {
            AnimatedVisibility(visible = quote.months == 12, content = priceSummaryContent(format, quote, 1))
        }
        Spacer(Modifier.height(8.dp))
        for (highlight in plan.displayHighlights) {
            Row(Modifier.padding(vertical = 2.dp)) {
                Icon(Icons.Outlined.Check, contentDescription = null, modifier = Modifier.size(16.dp), tint = AppColors.Success)
                Spacer(Modifier.width(8.dp))
                Text(highlight, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }
        if (onChoose != null) {
            Spacer(Modifier.height(12.dp))
            val ctaColor = animateColorAsState(if (selected) AppColors.Brand else AppColors.Accent, tween(160), label = "plan-cta")
            Box(
                Modifier.fillMaxWidth().height(40.dp)
                    .background(ctaColor.value, RoundedCornerShape(AppRadius.medium))
                    .clickable(onClick = onChoose),
                contentAlignment = Alignment.Center,
            ) {
                val cta = if (selected) stringResource(R.string.billing_plan_selected) else plan.cta ?: plan.ctaBn ?: stringResource(R.string.billing_choose_plan)
                Text(cta, color = AppColors.OnAccent, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
            }
        }
    }
}

/** The plans side by side: the price a month for the term, the credits and the longest recording. */
@Composable
private fun CompareTable(plans: List<PlanCardDto>, state: UiState, format: NumberFormat, perMonth: String) {
    val unlimited = stringResource(2131820776)
    val rows = listOf(
        CRow(stringResource(R.string.billing_price)) { PlanPriceLabel(format, state.months, state.discountPercent, perMonth)(it as PlanCardDto).first },
        CRow(stringResource(2131820693)) { PlanLimitLabel(unlimited, "%s", format, 0)(it as PlanCardDto).first },
        CRow(stringResource(R.string.billing_longest_recording)) { PlanLimitLabel(unlimited, "%s min", format, 1)(it as PlanCardDto).first },
    )
    SectionCard(Modifier.fillMaxWidth()) {
        Row {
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
    val choice = state.choice
    SectionCard(Modifier.fillMaxWidth()) {
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
            if (choice is Plan) {
                val name = billing.plans.firstOrNull { it.slug == choice.slug }?.name ?: choice.slug
                Text(if (state.months == 12) stringResource(R.string.billing_plan_term, name, 12) else name, color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
                val quote = state.serverQuote
                if (quote != null) {
                    SummaryRow(stringResource(R.string.billing_price), "৳" + format.format(quote.listPriceBdt))
                    AnimatedVisibility(visible = quote.yearlyDiscountBdt > 0, content = priceSummaryContent(format, quote, 0))
                    if (quote.couponDiscountBdt > 0) {
                        SummaryRow(stringResource(R.string.billing_coupon_discount), "\u2212৳" + format.format(quote.couponDiscountBdt), true)
                    }
                    Text(stringResource(2131820632, format.format(quote.amountBdt)), color = AppColors.TextPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
                }
                CouponRow(state, viewModel)
            } else if (choice is TopupHours) {
                Text(stringResource(R.string.billing_topup_label, choice.hours), color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
                val amount = choice.hours * billing.payment.topupPricePerHourBdt
                Text(stringResource(2131820632, format.format(amount)), color = AppColors.TextPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.titleLarge)
            }
            val bkash = billing.payment.bkashNumber
            val nagad = billing.payment.nagadNumber
            val method = state.resolveMethod()
            // The choice of gateway is offered only when both have a number.
            if (!bkash.isNullOrBlank() && !nagad.isNullOrBlank()) {
                SegmentedSelector(
                    listOf(Segment(providerLabel("bkash")), Segment(providerLabel("nagad"))),
                    if (method == "nagad") 1 else 0,
                    { viewModel.selectMethod(if (it == 1) "nagad" else "bkash") },
                )
            }
            PaymentNumberCard(
                stringResource(2131820702, providerLabel(method)),
                (if (method == "nagad") nagad else bkash).orEmpty(),
                if (method == "nagad") NagadColor else BkashColor,
            )
            AnimatedContent(targetState = state.submitted, label = "payment-form") { submitted ->
                BillingContentLambda(1, format, billing, state, viewModel)(this, submitted)
            }
        }
    }
}

/** The coupon: a link that opens the field, the field with Apply, or the applied code with Remove. */
@Composable
private fun CouponRow(state: UiState, viewModel: BillingViewModel) {
    val applied = state.coupon
    if (applied != null) {
        Row(
            Modifier.fillMaxWidth().background(AppColors.couponAppliedBackground, RoundedCornerShape(AppRadius.fieldCorner)).padding(start = 12.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(stringResource(2131820650, applied), Modifier.weight(1f), color = AppColors.couponApplied, style = MaterialTheme.typography.bodyMedium)
            AppButton(stringResource(2131820652), viewModel::removeCoupon, variant = ButtonVariant.Ghost, size = ButtonSize.Small)
        }
    } else if (state.couponOpen || state.couponError != null) {
        Row(verticalAlignment = Alignment.Top) {
            OutlinedTextField(
                value = state.couponInput,
                onValueChange = viewModel::onCouponInput,
                modifier = Modifier.weight(1f),
                textStyle = MaterialTheme.typography.bodyLarge.copy(fontFamily = FontFamily.Monospace),
                label = { Text(stringResource(R.string.billing_coupon_code)) },
                supportingText = state.couponError?.let { { Text(it) } },
                isError = state.couponError != null,
                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                keyboardActions = KeyboardActions(onDone = { viewModel.applyCoupon() }),
                singleLine = true,
                shape = RoundedCornerShape(AppRadius.fieldCorner),
                colors = fieldColors(),
            )
            Spacer(Modifier.width(8.dp))
            // Apply needs a code that is not blank; the check shows while it runs.
            AppButton(
                stringResource(2131820651),
                viewModel::applyCoupon,
                Modifier.padding(top = 8.dp),
                variant = ButtonVariant.Secondary,
                enabled = state.couponInput.isNotBlank(),
                loading = state.couponChecking,
            )
        }
    } else {
        Text(
            stringResource(2131820653),
            Modifier.clickable(onClick = viewModel::openCoupon).padding(horizontal = 2.dp, vertical = 6.dp),
            color = AppColors.link,
            fontWeight = FontWeight.SemiBold,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/** The gateway's number to send the money to, in the gateway's colour, with a button that copies it. */
@Composable
private fun PaymentNumberCard(title: String, number: String, accent: Color) {
    val clipboard = LocalClipboardManager.current
    Row(
        Modifier.fillMaxWidth().background(accent.copy(alpha = 0.08f), RoundedCornerShape(AppRadius.medium)).padding(start = 14.dp, top = 8.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(Modifier.weight(1f)) {
            Text(title, color = accent, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
            Text(number, color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium.copy(fontFamily = FontFamily.Monospace))
        }
        IconButton(onClick = { clipboard.setText(AnnotatedString(number)) }) {
            Icon(IconFactory.copyIcon(), contentDescription = stringResource(2131820643), tint = accent)
        }
    }
}
