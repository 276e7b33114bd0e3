/*
 * Draws one target state of an AnimatedContent transition, choosing by kind between a carousel
 * caption and a plan card's call-to-action area. Both the incoming state and the constructor's
 * data are cast without checks. Each kind must be paired with the matching types, or invoke throws
 * ClassCastException.
 */
package app.ask

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.carousel.CarouselState
import app.core.AppColors
import app.ui.ButtonComponents
import com.ralmeren.core.network.dto.PlanCardDto

/**
 * Content of an AnimatedContent slot.
 *
 * kind 0: the carousel text for the current page index; [data] is the [CarouselState].
 * Otherwise: an icon when the target is true, else the plan card's CTA
 * (or a default string); [data] is the [PlanCardDto].
 */
class AnimatedContentSlot(
    private val kind: Int,
    private val data: Any,
) : Function4<AnimatedContentScope, Any?, Composer, Int, Unit> {
    override fun invoke(scope: AnimatedContentScope, state: Any?, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // The state is the current page index, and an index outside RetryPolicy.pages
                // throws. For example, a state of 2 needs at least three pages.
                val idx = (state as Number).toInt()
                val text = stringResource(RetryPolicy.pages[idx])
                Text(
                    text = text,
                    style = MaterialTheme.typography.k,
                    fontWeight = FontWeight.p,
                    modifier = ButtonComponents.scaled(
                        modifier = Modifier,
                        progress = (data as CarouselState).progress.value,
                    ),
                )
            }
            else -> {
                // A true target swaps the label for the tinted icon, so AnimatedContent animates
                // between the two.
                val flipped = state as Boolean
                if (flipped) {
                    Icon(
                        imageVector = loadingIcon(),
                        contentDescription = stringResource(R.string.cd_loading),
                        modifier = Modifier.size(20.dp),
                        tint = AppColors.loadingTint,
                    )
                } else {
                    // A null cta on the plan card falls back to the default string resource.
                    Text(
                        text = (data as PlanCardDto).cta ?: stringResource(R.string.cta),
                        style = MaterialTheme.typography.m,
                        fontWeight = FontWeight.SemiBold,
                        color = AppColors.ctaText,
                    )
                }
            }
        }
    }
}
