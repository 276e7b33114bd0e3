package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material.icons.outlined.Receipt
import androidx.compose.material.icons.outlined.Star
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.billing.ui.BillingTab
import app.billing.ui.BillingTabContent
import app.billing.ui.BillingViewModel
import app.billing.ui.Segment
import app.billing.ui.SegmentedSelector
import app.billing.ui.UiState
import app.billing.ui.rememberNumberFormat
import app.ui.components.ErrorState
import app.ui.components.SkeletonRows

/**
 * The billing screen's body: a loading placeholder, the load error with retry, or the tab row
 * (Overview, Plans, Payments with the count of pending payments) over the selected page, with
 * pull to refresh.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BillingContent(
    inner: PaddingValues,
    state: State<UiState>,
    viewModel: BillingViewModel,
    snackbarHostState: SnackbarHostState,
    onUpgrade: () -> Unit
) {
    val billing = state.value.billing
    val entitlements = billing?.entitlements
    if (state.value.loading) {
        Box(Modifier.padding(inner).padding(16.dp), contentAlignment = Alignment.Center) {
            SkeletonRows(3, message = stringResource(2131820842))
        }
    } else if (billing != null && entitlements != null) {
        Column(
            modifier = Modifier
                .padding(inner)
                .fillMaxSize()
        ) {
            val tabs = buildList {
                add(BillingTab.Overview)
                add(BillingTab.Plans)
                add(BillingTab.Payments)
            }
            // If the selected tab is not in the list, indexOf gives -1. Clamping to 0 shows
            // Overview instead of passing -1 to the tab row.
            val selectedIndex = tabs.indexOf(state.value.tab).coerceAtLeast(0)
            val items = tabs.map { tab ->
                when (tab) {
                    BillingTab.Overview -> Segment(stringResource(2131820765), Icons.Outlined.Info)
                    BillingTab.Plans -> Segment(stringResource(2131820767), Icons.Outlined.Star)
                    BillingTab.Payments -> Segment(
                        stringResource(2131820766),
                        Icons.Outlined.Receipt,
                        state.value.pendingCount.takeIf { it > 0 }?.let { rememberNumberFormat().format(it) }
                    )
                }
            }
            SegmentedSelector(
                items,
                selectedIndex,
                { index -> viewModel.selectTab(tabs[index]) },
                Modifier.padding(horizontal = 16.dp, vertical = 6.dp)
            )
            // rememberSaveable keeps the dialog open or closed across configuration changes, such
            // as rotation, as long as this branch stays in composition.
            val dialogState = rememberSaveable { mutableStateOf(false) }
            PullToRefreshBox(
                isRefreshing = state.value.refreshing,
                onRefresh = { viewModel.loadBilling(true) },
                modifier = Modifier.fillMaxSize()
            ) {
                BillingTabContent(
                    tabs,
                    selectedIndex,
                    billing,
                    entitlements,
                    viewModel,
                    snackbarHostState,
                    dialogState,
                    onUpgrade,
                    state
                )
            }
        }
    } else {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner),
            contentAlignment = Alignment.Center
        ) {
            ErrorState(state.value.message ?: stringResource(2131820688), { viewModel.loadBilling(false) })
        }
    }
}
