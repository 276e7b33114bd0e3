package animation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D

/** An animated float, such as a fade's alpha. */
typealias AnimatedValue = Animatable<Float, AnimationVector1D>
