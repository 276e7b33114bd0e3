/*
 * Puts the home screen body inside a pull-to-refresh container. The loading state controls the
 * refresh indicator, and a pull runs a ClickAction built from code 29 and the view model. The
 * callbacks and states are not used here; they are handed unchanged to a HomeScreenContent, which
 * draws the actual content.
 */
package app.home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.books.BookInfo
import app.handlers.ClickAction
import com.ralmeren.core.network.dto.HomeOfferDto
import java.text.NumberFormat

/**
 * Holds every callback and state the content needs, so the composable call only has to take the
 * scaffold padding.
 */
internal class HomeRefreshWrapper(
    val viewModel: HomeViewModel,
    val isLoadingState: State<Boolean>,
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

@OptIn(ExperimentalMaterial3Api::class)
@Composable
operator fun invoke(inner: PaddingValues) {
    // Reading the State value here subscribes this composition to loading changes, so the
    // indicator appears and disappears as the flag flips.
    val isRefreshing = isLoadingState.value

    // The refresh action is remembered with the view model as its key, so recomposition keeps the
    // same instance until a different view model arrives. The content block builds a new
    // HomeScreenContent on each recomposition and calls it with the box as its BoxScope receiver.
    PullToRefreshBox(
        isRefreshing = isRefreshing,
        onRefresh = remember(viewModel) { ClickAction(29, viewModel) },
        modifier = Modifier.padding(inner).fillMaxSize(),
        content = {
        with(
            HomeScreenContent(
                onRetry, onHeaderClick, onItemClick, onSeeAllClick, onCloseClick, numberFormat,
                onPayClick, promoTitleState, offerState, priceState, onOfferClick, listState,
                onDetailsClick, showDividers, onBannerClick,
            )
        ) { invoke() }
    })
}
}
