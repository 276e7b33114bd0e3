/*
 * Chooses the billing screen's body from UiState, in order: skeleton rows while loading, the
 * tabbed billing navigation once both billing and its entitlements are present, and otherwise an
 * error with a retry. The selected tab goes down as an index and comes back as a BillingTab
 * through viewModel.selectTab.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.billing.ui.BillingTab
import app.billing.ui.ButtonComponents
import app.billing.ui.BillingViewModel
import app.billing.ui.UiState
import app.ui.components.ErrorState
import app.ui.components.SkeletonRows

/**
 * The billing screen's body: a loading placeholder, the load error with retry, or the billing
 * navigation (the tab row over the selected page).
 */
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
    // Loading is checked first, so a reload shows the skeleton even when billing data is already
    // held.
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
            val tabs = BillingTab.entries
            // indexOf gives -1 for a tab that is not among the entries; coerceAtLeast turns that
            // into 0, so the first tab is shown.
            val selectedIndex = tabs.indexOf(state.value.tab).coerceAtLeast(0)
            // The tab row reports an index, which is mapped back to the matching entry of the same
            // tabs list.
            ButtonComponents.BillingNavigation(
                state.value,
                billing,
                entitlements,
                viewModel,
                snackbarHostState,
                selectedIndex,
                { index -> viewModel.selectTab(tabs[index]) },
                onUpgrade,
            )
        }
    } else {
        // Any loaded state without billing or entitlements lands here; retry calls
        // loadBilling(false).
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
