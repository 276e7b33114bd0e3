package app.ui.screens

import M0.j_2
import M0.s_2
import app.colorspace.O

/**
 * Blocchi parametrizzati da una frazione: kind 0 scrive la percentuale come testo semantico,
 * gli altri kind scrivono scala e alfa sul layer grafico.
 */
class GraphicsLayerBlock(
    private val kind: Int,
    private val fraction: Float,
) : Function1<Any?, Unit> {
    override fun invoke(block: Any?) {
        when (kind) {
            // The percentage is truncated, not rounded, so fraction 0.456 gives "45%".
            0 -> s_2.e(block as j_2, (fraction * 100).toInt().toString() + "%")
            1 -> (block as O).a(fraction)
            // At fraction 0 this passes 0.82 to g and 0.55 to a; at fraction 1 it passes 0.94 and
            // 0.30.
            2 -> with(block as O) { g(0.82f + 0.12f * fraction); h(l); a(0.55f - 0.25f * fraction) }
            // At fraction 1 the value passed to a becomes 0.
            3 -> with(block as O) { g(0.9f + 0.45f * fraction); h(l); a(0.6f * (1f - fraction)) }
            4 -> with(block as O) { g(fraction); h(fraction) }
            else -> with(block as O) { g(2f - fraction); h(2f - fraction) }
        }
    }
}
