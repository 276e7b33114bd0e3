/*
 * Lays out the scrolling home column in a fixed order: space selector, summary block, quick
 * actions, an optional offer card, team section, books area and footer. The promo title, offer,
 * price and book list are all read from State objects while composing, so a change to any of them
 * recomposes this content. The books area has three cases: a null list shows placeholders, an
 * empty list shows an empty card, and otherwise a titled card lists the books through
 * HomeSectionLambda in mode 0. Enter animations use indices 0, 1 and 2 to stagger the sections.
 */
package app.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.billing.ui.DispatchAction
import app.books.BookInfo
import app.sections.QuickActionsRow
import app.sections.SpaceSelector
import app.sections.TeamSection
import app.R
import app.ui.theme.AppColors
import app.ui.theme.AppDimens
import app.ui.components.DoppioCard
import app.ui.components.SkeletonRow
import app.ui.components.enterAnimation
import app.ui.insets.LocalSheetSpec
import app.widgets.EmptyBooksCard
import app.widgets.HomeFooterCard
import app.widgets.OfferCard
import app.widgets.PaymentSummaryCard
import com.ralmeren.core.network.dto.HomeOfferDto
import java.text.NumberFormat
import java.util.Calendar

internal class HomeScreenContent(
    val onRetry: () -> Unit,
    val onHeaderClick: () -> Unit,
    val onItemClick: (Any) -> Unit,
    val onSeeAllClick: () -> Unit,
    val onCloseClick: () -> Unit,
    val numberFormat: NumberFormat,
    val onPayClick: () -> Unit,
    val promoTitleState: State<String?>,
    val offerState: State<HomeOfferDto?>,
    val priceState: State<ShareSheetCallbacks?>,
    val onOfferClick: (String?) -> Unit,
    val listState: State<List<BookInfo>?>,
    val onDetailsClick: () -> Unit,
    val showDividers: Boolean,
    val onBannerClick: (Any) -> Unit,
) {

@Composable
operator fun BoxScope.invoke() {
    // The current sheet inset from LocalSheetSpec is added to a 24 dp base, so a 56 dp inset gives
    // 80 dp of bottom padding and the last card can scroll clear of it.
    val bottomPadding = 24.dp + LocalSheetSpec.current
    // The padding comes after verticalScroll, so it sits inside the scrolled content and moves
    // with it instead of staying fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(start = 20.dp, top = 8.dp, end = 20.dp, bottom = bottomPadding),
        verticalArrangement = Arrangement.spacedBy(18.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        SpaceSelector(
            onHeaderClick = onHeaderClick,
            onRetry = onRetry,
            onItemClick = onItemClick,
            modifier = Modifier.enterAnimation(0),
        )

        // ── özet kartı: selamlama + alt başlık + ödeme özeti ──
        Column(modifier = Modifier.enterAnimation(0)) {
            // The remember call has no keys, so the hour is read only when this block first enters
            // composition. The greeting does not change if the clock crosses a boundary while the
            // screen stays shown.
            val greetingRes = remember {
                val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
                // Hours 0 to 11 map to morning, 12 to 16 to afternoon, and all others to evening;
                // for example, hour 16 gives afternoon and hour 17 gives evening.
                when (hour) {
                    in 0..11 -> R.string.greeting_morning
                    in 12..16 -> R.string.greeting_afternoon
                    else -> R.string.greeting_evening
                }
            }
            Text(
                text = stringResource(greetingRes),
                color = AppColors.Secondary,
                style = MaterialTheme.typography.bodyMedium,
            )
            // A present promo title is formatted into the open-books string; a null title falls
            // back to the browse-spaces text.
            val subText = promoTitleState.value
                ?.let { stringResource(R.string.home_open_books, it) }
                ?: stringResource(R.string.home_browse_spaces)
            Text(
                text = subText,
                color = AppColors.Idle,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.headlineMedium,
            )
            val offer = offerState.value
            // The summary is hidden only when an offer exists and its kind is exactly "low". A
            // null offer gives a null kind, which is not "low", so the card still shows.
            if (offer?.kind != "low") {
                Spacer(modifier = Modifier.height(6.dp))
                // The price value may be null and is passed on unchanged for the card to handle.
                PaymentSummaryCard(
                    priceInfo = priceState.value,
                    numberFormat = numberFormat,
                    onTap = onPayClick,
                )
            }
        }

        // Quick actions share enter index 1 with the offer, team and books sections, so they
        // animate in together after the index 0 blocks.
        QuickActionsRow(onSeeAllClick, onCloseClick, onItemClick, Modifier.enterAnimation(1))

        // ── fırsat kartı ──
        offerState.value?.let { offer ->
            OfferCard(offer, numberFormat, Modifier.enterAnimation(1), onTap = remember(onOfferClick, offer) { DispatchAction(onOfferClick, 6, offer).let { a -> { a(); Unit } } })
        }

        // ── ekip bölümü ──
        TeamSection(
            onHeaderClick = onHeaderClick,
            modifier = Modifier.enterAnimation(1),
        )

        // My Books Section
        val books = listState.value

        // A null list means the books are not loaded yet, so three 52 dp skeleton rows stand in,
        // without an enter animation.
        if (books == null) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                repeat(3) { SkeletonRow(height = 52.dp) }
            }
        } else if (books.isEmpty()) {
            EmptyBooksCard(Modifier.enterAnimation(1))
        } else {
            Column(modifier = Modifier.enterAnimation(1)) {
                // The title takes all remaining width through weight(1f), which pushes the details
                // link to the row's end.
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(R.string.notes),
                        modifier = Modifier.weight(1f),
                        color = AppColors.Idle,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // Clipping before clickable keeps the press ripple inside the rounded corners.
                    // The padding after clickable lies inside the touch area, which makes the
                    // target larger than the text.
                    Text(
                        text = stringResource(R.string.details),
                        modifier = Modifier
                            .clip(RoundedCornerShape(AppDimens.CornerSmall))
                            .clickable(onClick = onDetailsClick)
                            .padding(6.dp),
                        color = AppColors.Accent,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.labelLarge,
                    )
                }

                Spacer(modifier = Modifier.height(8.dp))

                DoppioCard(modifier = Modifier.fillMaxWidth(), elevation = 4.dp) {
                    // Mode 0 treats the books as the item list and onBannerClick as each row's
                    // action, and showDividers goes to every BookItem as its flag. The card's
                    // scope is passed along but is not read in this mode.
                    HomeSectionLambda(0, books, onBannerClick, showDividers)(this)
                }
            }
        }

        // The footer is always drawn last, with the latest enter index.
        HomeFooterCard(Modifier.enterAnimation(2))
    }
}
}
