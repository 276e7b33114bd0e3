/*
 * Suspends while `alpha` animates to 1 on a spring built from the values 380 and 18.
 */
package app.capture2

import animation.AnimatedValue
import animation.Springs
import physics.SpringMath

/**
 * Fade-in effect for capture UI.
 */
class FadeInEffect(
    val alpha: AnimatedValue,
) {
    suspend operator fun invoke() {
        val spec = Springs.spring(SpringMath.damping(380f, 18f), 380f)
        alpha.animateTo(1f, spec)
    }
}
