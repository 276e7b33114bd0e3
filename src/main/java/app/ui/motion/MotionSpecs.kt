package app.ui.motion

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween

/** The app's animation timings. */
object MotionSpecs {
    /** The standard transition of a control's state, such as a chevron turning. */
    fun <T> standard(): AnimationSpec<T> = tween(durationMillis = 200, easing = FastOutSlowInEasing)
}
