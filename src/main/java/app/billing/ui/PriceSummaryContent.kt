/*
 * Returns one of two composable lambdas for an animated visibility block; both capture the
 * formatter and quote, and only their text is formatted when they compose.
 */
package app.billing.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.billing.common.SummaryRow
import app.ui.theme.AppColors
import com.ralmeren.core.network.dto.QuoteDto
import java.text.NumberFormat

// Variant 0 shows the yearly discount row; any other variant the struck-through list price next to the amount due.
internal fun priceSummaryContent(
    format: NumberFormat,
    quote: QuoteDto,
    variant: Int,
): @Composable AnimatedVisibilityScope.() -> Unit {
    // The variant is checked once, when the lambda is built, not on each recomposition.
    if (variant == 0) {
        return {
            // The discount is prefixed with a Unicode minus sign, and the trailing true is passed
            // on to SummaryRow.
            SummaryRow(stringResource(2131820687), "\u2212৳" + format.format(quote.yearlyDiscountBdt), true)
        }
    }
    return {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The list price is struck through to mark it as replaced by the amount that follows.
            Text(
                text = "৳" + format.format(quote.listPriceBdt),
                color = AppColors.TextSecondary,
                style = MaterialTheme.typography.bodySmall.copy(textDecoration = TextDecoration.LineThrough),
            )
            Spacer(Modifier.width(6.dp))
            Text(
                text = stringResource(2131820632, format.format(quote.amountBdt)),
                color = AppColors.TextSecondary,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }
}
