package app.billing.ui

import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.vector.ImageVector

/** The plan card's icons. */
object ImageVectors {
    /** The header row's icon: the way to the plans. */
    @Composable
    fun current(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight
}

/** Modifiers the plan card applies by name. */
object ComposeModifiers {
    /** [modifier] drawn at [alpha] (0 transparent, 1 opaque). */
    fun alphaModifier(modifier: Modifier, alpha: Float): Modifier = modifier.alpha(alpha)
}

/** The plan card's motion. */
object AppMotion {
    /** The easing of the card's body as it expands. */
    val easing: Easing = FastOutSlowInEasing
}
