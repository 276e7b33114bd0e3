/*
 * Lays out a scrollable receipt inside a column: a brand header with title and success badge, then
 * separate blocks of summary rows and detail rows, a total line, a muted footer and a full-width
 * share button. Every string comes in already formatted, so the sheet only arranges it. The
 * payment row is read here only for its discount, which decides the highlight on the last detail
 * row. The button passes the same strings, the payment row and the context to a share action.
 */
package app.billing.ui

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import app.billing.common.SummaryRow
import app.ui.components.BadgeTone
import app.ui.components.BrandMark
import app.ui.components.ButtonComponents.PrimaryButton
import app.ui.components.KeyIconCache
import app.ui.components.StatusBadge
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.PaymentRowDto

/**
 * As an extension on ColumnScope, it can only be called inside a column's content, such as a
 * bottom sheet.
 */
@Composable
fun ColumnScope.PaymentSummarySheet(
    summaryRows: List<Pair<String, String>>,
    detailRows: List<Pair<String, String>>,
    footerText: String,
    actionLabel: String,
    headerText: String,
    amountText: String,
    noteText: String,
    paymentRow: PaymentRowDto,
    context: Context,
    statusMessage: String,
) {
    // Vertical scrolling keeps long row lists reachable, and navigation bar padding keeps the
    // button clear of the system bar; every child is 14 dp apart.
    Column(
        Modifier.fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .navigationBarsPadding()
            .padding(start = 24.dp, end = 24.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The weight gives the brand mark all the leftover width, so the title and badge sit
            // at the end edge.
            BrandMark(Modifier.weight(1f), AppColors.TextPrimary)
            Column(horizontalAlignment = Alignment.End) {
                Text(headerText, color = AppColors.TextPrimary, style = MaterialTheme.typography.titleLarge)
                Spacer(Modifier.height(4.dp))
                // The badge always uses the success tone, whatever the status message says.
                StatusBadge(statusMessage, BadgeTone.Success)
            }
        }
        HorizontalDivider(color = AppColors.DividerColor)
        summaryRows.forEach { (label, value) -> SummaryRow(label, value) }
        HorizontalDivider(color = AppColors.DividerColor)
        // When discountBdt is zero or less, no row is highlighted; an empty list has lastIndex -1
        // and draws nothing.
        detailRows.forEachIndexed { index, (label, value) ->
            // The last detail row is highlighted when a discount applies
            SummaryRow(label, value, index == detailRows.lastIndex && paymentRow.discountBdt > 0)
        }
        HorizontalDivider(color = AppColors.DividerColor)
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The amount label takes the remaining width, so the note text sits flush right in
            // bold.
            Text(amountText, Modifier.weight(1f), color = AppColors.TextPrimary, style = MaterialTheme.typography.titleMedium)
            Text(noteText, color = AppColors.TextPrimary, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        }
        Text(
            footerText,
            Modifier.fillMaxWidth(),
            color = AppColors.TextMuted,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
        // Each tap builds a new share action from the same values the sheet displays and runs it
        // at once.
        PrimaryButton(
            actionLabel,
            onClick = {
                ShareReceiptAction(headerText, summaryRows, detailRows, amountText, noteText, footerText, paymentRow, context, actionLabel)()
            },
            modifier = Modifier.fillMaxWidth(),
            icon = KeyIconCache.shareIcon(),
        )
    }
}
