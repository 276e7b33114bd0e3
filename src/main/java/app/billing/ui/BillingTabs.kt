/*
 * Lays out the billing screen's shell around the shared UiState and BillingViewModel: a top bar
 * whose refresh reloads billing, a page chosen per tab, and the sheets and dialog that open over
 * it. Each overlay is driven by one nullable field of the state (editing, receipt, confirmCancel),
 * so opening or closing one means the view model setting or clearing that field. Every button
 * calls a view model method directly, and these composables keep no state of their own.
 */
package app.billing.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.AppButton
import app.ui.components.ButtonSize
import app.ui.components.ButtonVariant
import app.ui.components.IconFactory
import app.ui.components.fieldColors
import app.ui.theme.AppAlphas
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.BillingDto
import com.ralmeren.core.network.dto.EntitlementsDto
import com.ralmeren.core.network.dto.PaymentRowDto

/** The page of [tab]: the overview of the plan, the plans with the checkout, or the payments. */
@Composable
fun BillingTabPage(tab: BillingTab, state: UiState, billing: BillingDto, entitlements: EntitlementsDto, viewModel: BillingViewModel, snackbarHostState: SnackbarHostState) {
    // The when is exhaustive over BillingTab, so a new tab will not compile until it gets a page
    // here; Payments goes to ButtonComponents' BillingContent, not to the overview's
    // BillingContent of the same name.
    when (tab) {
        BillingTab.Overview -> BillingContent(state, billing, entitlements, viewModel)
        BillingTab.Plans -> PlansPage(state, billing, entitlements, viewModel)
        BillingTab.Payments -> ButtonComponents.BillingContent(state, billing, viewModel, snackbarHostState)
    }
}

/** The billing screen's bar: back, the title and a refresh that is off while a load runs. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BillingTopBar(state: UiState, viewModel: BillingViewModel, onBack: () -> Unit) {
    TopAppBar(
        title = { Text(stringResource(R.string.settings_plan_card_title)) },
        navigationIcon = {
            IconButton(onClick = onBack) {
                Icon(Icons.AutoMirrored.Outlined.ArrowBack, contentDescription = stringResource(R.string.action_back))
            }
        },
        actions = {
            IconButton(onClick = { viewModel.loadBilling(true) }, enabled = !state.loading && !state.refreshing) {
                // The description is a formatted string resource that takes another string
                // resource as its argument.
                Icon(IconFactory.refreshIcon(), contentDescription = stringResource(2131820648, stringResource(2131820628)))
            }
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = AppColors.Background),
    )
}

/**
 * What opens over the billing screen: the editor of a pending payment, a payment's receipt, and
 * the question before a payment is cancelled.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BillingSheets(state: UiState, viewModel: BillingViewModel) {
    // Each field is copied to a local so the smart cast to non-null holds inside the lambdas; each
    // overlay is composed only while its field is non-null, so if the state sets several at once
    // they all show.
    val edit = state.editing
    if (edit != null) {
        // The editor stays open while its save runs.
        ModalBottomSheet(onDismissRequest = { if (!edit.busy) viewModel.clearError() }) {
            EditPaymentSheet(edit, viewModel)
        }
    }
    val receipt = state.receipt
    if (receipt != null) {
        // Dismissing the receipt passes null to selectPaymentRow, the same method the payments
        // page calls with a row to open it.
        ModalBottomSheet(onDismissRequest = { viewModel.selectPaymentRow(null) }) {
            ReceiptSheet(receipt)
        }
    }
    val cancel = state.confirmCancel
    if (cancel != null) {
        // Tapping outside and Keep both go through dismissDialog, and only the confirm button
        // calls confirmCancel; the body is filled with the amount in the locale's number format
        // and the TrxID, or an empty string when the payment has none.
        AlertDialog(
            onDismissRequest = viewModel::dismissDialog,
            title = { Text(stringResource(R.string.billing_cancel_title)) },
            text = { Text(stringResource(R.string.billing_cancel_body, rememberNumberFormat().format(cancel.amountBdt), cancel.trxId.orEmpty())) },
            confirmButton = { TextButton(onClick = viewModel::confirmCancel) { Text(stringResource(R.string.billing_cancel_confirm)) } },
            dismissButton = { TextButton(onClick = viewModel::dismissDialog) { Text(stringResource(R.string.billing_keep)) } },
        )
    }
}

/** The editor of a pending payment's TrxID and sender number; Save needs both. */
@Composable
private fun EditPaymentSheet(edit: EditState, viewModel: BillingViewModel) {
    Column(
        Modifier.fillMaxWidth().padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Text(stringResource(2131820663), color = AppColors.TextPrimary, style = MaterialTheme.typography.titleLarge)
        Text(stringResource(R.string.account_edit_fields_hint), color = AppColors.TextSecondary, style = MaterialTheme.typography.bodyMedium)
        // Both fields are controlled: every keystroke goes to the view model, and the text shown
        // is whatever EditState holds afterwards.
        OutlinedTextField(
            value = edit.trxId,
            onValueChange = viewModel::onEditTrx,
            modifier = Modifier.fillMaxWidth(),
            label = { Text("TrxID") },
            singleLine = true,
            shape = RoundedCornerShape(AppAlphas.cornerRadius),
            colors = fieldColors(),
        )
        // The placeholder only shows the expected shape of the number; nothing here checks the
        // typed text against it.
        OutlinedTextField(
            value = edit.msisdn,
            onValueChange = viewModel::onEditMsisdn,
            modifier = Modifier.fillMaxWidth(),
            label = { Text(stringResource(2131820741)) },
            placeholder = { Text("01XXXXXXXXX") },
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
            singleLine = true,
            shape = RoundedCornerShape(AppAlphas.cornerRadius),
            colors = fieldColors(),
        )
        // The error line appears under the fields only while EditState carries one.
        edit.error?.let { Text(it, color = AppColors.error, style = MaterialTheme.typography.bodySmall) }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AppButton(stringResource(R.string.account_cancel), viewModel::clearError, variant = ButtonVariant.Ghost, size = ButtonSize.Small, enabled = !edit.busy)
            // Save stays disabled while either field is blank, and loading follows edit.busy so
            // progress shows while the save runs.
            AppButton(
                stringResource(R.string.account_edit_fields_save),
                viewModel::saveEdit,
                size = ButtonSize.Small,
                enabled = edit.trxId.isNotBlank() && edit.msisdn.isNotBlank(),
                loading = edit.busy,
            )
        }
    }
}

/** A payment's receipt, with the rows that its share button sends as text. */
@Composable
private fun ColumnScope.ReceiptSheet(row: PaymentRowDto) {
    val format = rememberNumberFormat()
    // Pairs of label and value; there are always three summary rows, and a payment without a
    // method is passed to providerLabel as an empty string.
    val summaryRows = listOf(
        stringResource(R.string.billing_receipt_item) to paymentTitle(row),
        stringResource(R.string.billing_receipt_date) to formatDate(row.createdAt),
        stringResource(R.string.billing_receipt_method) to providerLabel(row.method.orEmpty()),
    )
    val detailRows = buildList {
        add("TrxID" to row.trxId.orEmpty())
        add(stringResource(2131820741) to row.senderMsisdn.orEmpty())
        // The discount row is added only for a positive discount, shown with a minus sign and the
        // taka sign, so a discount of 50 reads −৳50 in a locale that writes plain digits.
        if (row.discountBdt > 0) add(stringResource(R.string.billing_receipt_discount) to "\u2212৳" + format.format(row.discountBdt))
    }
    // The total in noteText is the amount formatted the same way without a minus, and the footer
    // string is filled with the payment's id.
    PaymentSummarySheet(
        summaryRows = summaryRows,
        detailRows = detailRows,
        footerText = stringResource(R.string.billing_receipt_footer, row.id),
        actionLabel = stringResource(R.string.billing_receipt_share),
        headerText = stringResource(R.string.billing_receipt),
        amountText = stringResource(R.string.billing_receipt_total),
        noteText = "৳" + format.format(row.amountBdt),
        paymentRow = row,
        context = LocalContext.current,
        statusMessage = paymentStatusLabel(row.status),
    )
}
