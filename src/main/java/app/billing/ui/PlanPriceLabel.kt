/*
 * Builds the per-month price text of a plan card by pricing the whole term, subtracting the yearly
 * discount, packing the numbers into a QuoteDto and dividing its amount by the months. A free plan
 * shows the zero price without the unit.
 */
package app.billing.ui

import com.ralmeren.core.network.dto.PlanCardDto
import com.ralmeren.core.network.dto.QuoteDto
import java.text.NumberFormat
import kotlin.math.floor

// Per-month price of a plan card for the chosen term; the yearly discount only counts when it lies in 0..50 percent.
class PlanPriceLabel(
    private val locale: NumberFormat,
    private val months: Int,
    private val discountPercent: Int,
    private val unit: String,
) : (PlanCardDto) -> Pair<String, Boolean> {
    override fun invoke(plan: PlanCardDto): Pair<String, Boolean> {
        val label = if (plan.priceBdt == 0) {
            "৳0"
        } else {
            // Any term other than 12 counts as one month.
            val term = if (months == 12) 12 else 1
            val regular = plan.priceBdt * term
            val discount = if (term == 12) {
                val percent = if (discountPercent in 0..50) discountPercent else 0
                // Rounds half up; for example 20 percent of 6000 gives 1200, while 60 percent is
                // out of range and gives no discount.
                floor(percent * regular / 100.0 + 0.5).toInt()
            } else {
                0
            }
            val quote = QuoteDto(term, plan.periodDays * term, regular, discount, 0, discount, regular - discount)
            // Months below 1 count as 1; for example 4800 over 12 months gives 400.
            val perMonth = floor(quote.amountBdt.toDouble() / (if (quote.months >= 1) quote.months else 1) + 0.5).toInt()
            "৳${locale.format(perMonth)} $unit"
        }
        return Pair(label, true)
    }
}
