package app.billing.ui

import com.ralmeren.core.network.dto.PlanCardDto
import java.text.NumberFormat

// Limit cell of a plan card: variant 0 shows credits, any other variant the recording minutes.
// Values at or above the threshold show the unlimited label instead of a number.
class PlanLimitLabel(
    private val unlimitedLabel: String,
    private val template: String,
    private val numberFormat: NumberFormat,
    private val variant: Int,
) : (PlanCardDto) -> Pair<String, Boolean> {
    override fun invoke(plan: PlanCardDto): Pair<String, Boolean> {
        when (variant) {
            0 -> {
                val credits = plan.limits.credits
                // Credits of 60000000 or more show the unlimited label.
                val label = if (credits >= 60000000L) {
                    unlimitedLabel
                } else {
                    // Only the literal "%s" in the template is replaced, so other format markers
                    // stay as written.
                    template.replace("%s", numberFormat.format(credits))
                }
                return Pair(label, true)
            }
            else -> {
                val maxRecordingMinutes = plan.limits.maxRecordingMinutes
                // Recording minutes of 1000000 or more show the unlimited label.
                val label = if (maxRecordingMinutes >= 1000000L) {
                    unlimitedLabel
                } else {
                    template.replace("%s", numberFormat.format(maxRecordingMinutes))
                }
                return Pair(label, true)
            }
        }
    }
}
