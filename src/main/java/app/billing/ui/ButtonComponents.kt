/*
 * Holds the billing screens' composables as static functions of one object: the plan card body and
 * its list section wrapper, a plan's buy card with its animated button face, the coupon control,
 * the payments page and the tabbed navigation. All read the billing UiState and report the user's
 * actions to BillingViewModel, whose state changes recompose them; apart from animations and
 * scroll position none keeps state of its own. BillingNavigation is the entry: its selector index
 * picks a BillingTab, and BillingTabPage then renders that page, which for Payments leads back to
 * BillingContent here.
 */
package app.billing.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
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
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Receipt
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.R
import app.payment.ui.paymentRowItem
import app.search.SearchHitRow
import app.ui.components.AppButton
import app.ui.components.BadgeTone
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.SectionCard
import app.ui.components.StatusBadge
import app.ui.components.fieldColors
import app.ui.theme.AppColors
import app.ui.theme.AppRadius
import com.ralmeren.core.network.dto.BillingDto
import com.ralmeren.core.network.dto.EntitlementsDto
import com.ralmeren.core.network.dto.PlanCardDto
import com.ralmeren.core.network.dto.SearchHitDto

/**
 * The billing screens' parts under the names their compiled restart lambdas call
 * (PlanCardLambda, ListSectionLambda, BillingNavigationLambda ...).
 */
object ButtonComponents {

    /**
     * The plan card's body: the plan's [title], a meter of [index] used of [count] when [count] is
     * known, and the [items] (lines such as the time left) under it.
     */
    @JvmStatic
    @Composable
    fun Content(items: List<Any>, index: Int, count: Int, title: String) {
        Column(Modifier.padding(start = 18.dp, end = 18.dp, bottom = 18.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Text(title, color = AppColors.TextPrimary, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.titleMedium)
            // A count of zero or less means no known limit, so no meter is drawn; the fraction is
            // clamped, so 3 of 10 fills 0.3 and 12 of 10 shows full instead of overflowing.
            if (count > 0) {
                LinearProgressIndicator(progress = { (index.toFloat() / count).coerceIn(0f, 1f) }, modifier = Modifier.fillMaxWidth())
            }
            for (item in items) {
                // Items are typed Any and shown through toString(), so each must render itself as
                // readable text.
                Text(item.toString(), color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
            }
        }
    }

    /** [Content] under the name SearchResultsLambda's list variant calls. */
    @JvmStatic
    @Composable
    fun SearchResults(items: List<Any>, index: Int, count: Int, title: String) = Content(items, index, count, title)

    /**
     * A search hit, the [index]-th of the results: the session's title over the matching text; a
     * tap ([onClick]) opens the session.
     */
    @JvmStatic
    @Composable
    fun SearchHit(hit: SearchHitDto, index: Int, onClick: () -> Unit) {
        // Delegates entirely to SearchHitRow, passing the index on unchanged.
        SearchHitRow(hit, index, onClick)
    }

    /**
     * The Me tab's plan card: [PlanCardContent]'s header, which [onClick] opens, over the plan
     * ([title], [index] used of [count], [items]) once [enabled]; the header's icon is dimmed until then.
     */
    @JvmStatic
    @Composable
    fun ListSection(items: List<Any>, index: Int, count: Int, title: String, enabled: Boolean, onClick: () -> Unit) {
        // The column only stacks the header card; the title, meter counts and items are passed
        // through to PlanCardContent as given.
        Column {
            // The animated alpha moves the header icon between full and half opacity when enabled
            // flips, instead of jumping.
            PlanCardContent(
                onClick = onClick,
                enabled = enabled,
                alpha = animateFloatAsState(if (enabled) 1f else 0.5f, label = "planIcon"),
                items = items,
                index = index,
                count = count,
                title = title,
            )
        }
    }

    /**
     * A plan's card: name, the badge of the [current] plan, its own badge and tagline, the price a
     * month for [months] (less [discountPercent] for 12), its highlights, and the button that
     * chooses it ([onChoose]; a plan without one is not bought).
     */
    @JvmStatic
    @Composable
    fun PlanCard(
        plan: PlanCardDto,
        months: Int,
        discountPercent: Int,
        current: Boolean,
        selected: Boolean,
        onChoose: (() -> Unit)?,
        modifier: Modifier,
    ) {
        // PlanPriceLabel is built from the number format, the term, the discount and a string
        // resource, then applied to the plan; only the first part of its result is shown as the
        // price.
        val price = PlanPriceLabel(rememberNumberFormat(), months, discountPercent, stringResource(2131820705))(plan).first
        // The selected plan gets a border in the brand colour, every other plan the plain border.
        SectionCard(modifier.fillMaxWidth(), borderColor = if (selected) AppColors.Brand else AppColors.Border) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(plan.name, color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
                // The current-plan badge follows the name after an 8 dp gap, and only on the
                // current plan.
                if (current) {
                    Spacer(Modifier.width(8.dp))
                    StatusBadge(stringResource(2131820656), BadgeTone.Success)
                }
                // The weighted spacer pushes the plan's own badge to the far end of the row, after
                // the name and any current-plan badge.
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
            // Keyed on the price text, so changing the term or the discount animates the new price
            // in instead of swapping it.
            AnimatedContent(targetState = price, label = "price") {
                Text(it, color = AppColors.TextPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
            }
            Spacer(Modifier.height(8.dp))
            // Each highlight gets its own row with a check icon; an empty list draws none.
            for (highlight in plan.displayHighlights) {
                Row(Modifier.padding(vertical = 2.dp)) {
                    Icon(Icons.Outlined.Check, contentDescription = null, modifier = Modifier.size(16.dp), tint = AppColors.Success)
                    Spacer(Modifier.width(8.dp))
                    Text(highlight, color = AppColors.TextSecondary, style = MaterialTheme.typography.bodySmall)
                }
            }
            // Without onChoose the card has no button at all, so a plan that cannot be bought
            // shows only its details.
            if (onChoose != null) {
                Spacer(Modifier.height(12.dp))
                // The full-width box takes the click, while FieldState only draws the face.
                Box(Modifier.fillMaxWidth().clickable(onClick = onChoose)) {
                    // The label falls back in order: the selected text while selected, else the
                    // plan's cta, else ctaBn, else the generic choose text.
                    FieldState(if (selected) stringResource(R.string.billing_plan_selected) else plan.cta ?: plan.ctaBn ?: stringResource(R.string.billing_choose_plan), selected)
                }
            }
        }
    }

    /** A plan card's button face: [label] on the accent, or on the brand colour while [isActive]; nothing unless [isVisible]. */
    @JvmStatic
    @Composable
    fun FieldState(label: String, isActive: Boolean, isVisible: Boolean = true) {
        // Returning early emits nothing, so an invisible face takes no space.
        if (!isVisible) return
        // The colour crossfades over 160 ms between accent and brand as isActive changes.
        val color = animateColorAsState(if (isActive) AppColors.Brand else AppColors.Accent, tween(160), label = "plan-cta")
        Box(
            Modifier.fillMaxWidth().height(40.dp).background(color.value, RoundedCornerShape(AppRadius.medium)),
            contentAlignment = Alignment.Center,
        ) {
            // The text keeps the OnAccent colour on both backgrounds.
            Text(label, color = AppColors.OnAccent, fontWeight = FontWeight.SemiBold, style = MaterialTheme.typography.labelLarge)
        }
    }

    /**
     * The coupon: a link that opens the field, the field with Apply, or the applied code with
     * Remove.
     */
    @JvmStatic
    @Composable
    fun actionButtons(state: UiState, viewModel: BillingViewModel) {
        // Three exclusive states, in order of priority: an applied coupon wins over an open field,
        // which wins over the collapsed link.
        val applied = state.coupon
        if (applied != null) {
            Row(
                Modifier.fillMaxWidth().background(AppColors.couponAppliedBackground, RoundedCornerShape(AppRadius.fieldCorner)).padding(start = 12.dp, end = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The applied code is passed as the argument of the string resource, shown before
                // Remove.
                Text(stringResource(2131820650, applied), Modifier.weight(1f), color = AppColors.couponApplied, style = MaterialTheme.typography.bodyMedium)
                AppButton(stringResource(2131820652), viewModel::removeCoupon, variant = ButtonVariant.Ghost, size = ButtonSize.Small)
            }
        } else if (state.couponOpen || state.couponError != null) {
            // The field stays shown while an error is set even if couponOpen is false, unless a
            // coupon is applied, so a rejected code stays on screen with its message; with no
            // error, supportingText is null and no supporting text is drawn.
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
            // The collapsed state is a text link whose tap calls openCoupon.
            Text(
                stringResource(2131820653),
                Modifier.clickable(onClick = viewModel::openCoupon).padding(horizontal = 2.dp, vertical = 6.dp),
                color = AppColors.link,
                fontWeight = FontWeight.SemiBold,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }

    /**
     * The payments page: the history, newest first, in the chosen status. [snackbarHostState] is
     * the billing screen's, as the page is handed it.
     */
    @JvmStatic
    @Composable
    fun BillingContent(state: UiState, billing: BillingDto, viewModel: BillingViewModel, snackbarHostState: SnackbarHostState) {
        // contentPadding() is chained after verticalScroll, so the padding sits inside the
        // scrolled content and moves with it.
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).then(contentPadding()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Segments are built from Filter.entries in declaration order, so the selected index
            // is the filter's position and a tap maps back through the same list.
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
            // A null filter status keeps every row; otherwise a row's status must equal it
            // exactly, so Pending keeps only rows whose status is pending.
            val rows = billing.history.filter { state.filter.status == null || it.status == state.filter.status }
            // An empty result shows the no-payments text, whatever the filter.
            if (rows.isEmpty()) {
                Text(stringResource(R.string.billing_no_payments), color = AppColors.TextMuted, style = MaterialTheme.typography.bodyMedium)
            }
            // The callbacks passed per row are, in order, buy again, ask to cancel, start editing
            // and open the receipt; a row without a planSlug has nothing to buy again, as the let
            // skips selectPlan.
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

    /**
     * The billing screen's navigation: the tab row (Overview, Plans, Payments with the count of
     * pending payments) at [index], which [onSelect] moves, over the page of that tab, faded in,
     * with pull to refresh. [onUpgrade] is the screen's secondary action.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @JvmStatic
    @Composable
    fun BillingNavigation(
        state: UiState,
        billing: BillingDto,
        entitlements: EntitlementsDto,
        viewModel: BillingViewModel,
        snackbarHostState: SnackbarHostState,
        index: Int,
        onSelect: (Int) -> Unit,
        onUpgrade: () -> Unit,
    ) {
        // Tabs come from BillingTab.entries, so index follows the enum's declaration order:
        // Overview, Plans, Payments.
        val tabs = BillingTab.entries
        val items = tabs.map { tab ->
            when (tab) {
                // Each tab segment pairs a string resource with an outlined icon.
                BillingTab.Overview -> Segment(stringResource(2131820765), Icons.Outlined.Info)
                BillingTab.Plans -> Segment(stringResource(2131820767), Icons.Outlined.Star)
                // The Payments badge shows only for a positive pending count, in the locale's
                // number format; zero gives null and no badge.
                BillingTab.Payments -> Segment(
                    stringResource(2131820766),
                    Icons.Outlined.Receipt,
                    state.pendingCount.takeIf { it > 0 }?.let { rememberNumberFormat().format(it) },
                )
            }
        }
        // onSelect is handed straight through; the caller owns index and must keep it within the
        // tab count, as tabs[index] below is read without a check.
        SegmentedSelector(items, index, onSelect, Modifier.padding(horizontal = 16.dp, vertical = 6.dp))
        // Pull to refresh wraps only the pages, not the selector, and its indicator follows
        // state.refreshing, so it stays until the view model clears that flag.
        PullToRefreshBox(
            isRefreshing = state.refreshing,
            onRefresh = { viewModel.loadBilling(true) },
            modifier = Modifier.fillMaxSize(),
        ) {
            // Animation is keyed on the tab, so only a change of tab starts a fade.
            AnimatedContent(
                targetState = tabs[index],
                transitionSpec = { fadeIn() togetherWith fadeOut() },
                label = "billing-tab",
            ) { tab ->
                BillingTabPage(tab, state, billing, entitlements, viewModel, snackbarHostState)
            }
        }
    }
}
