/*
 * Renders one Text for the Int it is invoked with. It formats that value with the stored
 * NumberFormat and places it after a fixed prefix, in the primary text color at headlineMedium
 * size with emphasis weight. Its parameter shape matches an AnimatedContent content lambda, so
 * each new target value recomposes this text. Scope and flags are unused.
 */
package app.billing.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import java.text.NumberFormat

/** Animated content showing a formatted amount prefixed with the taka sign. */
class CountBadgeContent(
    val numberFormat: NumberFormat,
    val mode: Int,
) : Function4<AnimatedContentScope, Int, Composer, Int, Unit> {

    override fun invoke(
        scope: AnimatedContentScope,
        count: Int,
        composer: Composer,
        flags: Int,
    ) {
        when (mode) {
            0 -> Text(
                text = ComposeHelper.concat("\u09f3", numberFormat.format(count)),
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeightValues.emphasis,
            )
            // Any other mode renders the same text.
            else -> Text(
                text = ComposeHelper.concat("\u09f3", numberFormat.format(count)),
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeightValues.emphasis,
            )
        }
    }
}
