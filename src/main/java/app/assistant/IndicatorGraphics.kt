/*
 * Applies the current progress value to the object it is invoked with, in one of six ways chosen
 * by kind; progress must hold a Number, or the cast throws.
 */
package app.assistant

class IndicatorGraphics(
    val progress: U.R0_2,
    val kind: Int
) : (Any?) -> Unit {
    override fun invoke(o: Any?) {
        when (kind) {
            0 -> {
                val layer = o as app.colorspace.O
                layer.g((progress.value as Number).toFloat())
                layer.h((progress.value as Number).toFloat())
            }
            1 -> {
                val layer = o as app.colorspace.O
                layer.g((progress.value as Number).toFloat())
                layer.h((progress.value as Number).toFloat())
            }
            2 -> {
                val scope = o as p0.d_2
                // Both values below come from f: f1 is half of it, and j subtracts f from each of
                // the two measures of scope.d().
                val f = scope.C(8)
                val f1 = f / 2
                val j = ComposeHelpers.j(m0.f_2.d(scope.d()) - f, m0.f_2.b(scope.d()) - f)
                p0.d_2.w(scope, n0.v_2.c(0.15f, AppColors.G), 0.0f, 360.0f, ButtonComponents.r(f1, f1), j, 0.0f, p0.h(f, 0.0f, 0, 0, 30), 832)
                val first = AppColors.o
                val second = AppColors.q
                val colors = arrayOf(n0.v_2(first), n0.v_2(second), n0.v_2(first))
                val list = U6.n_2.v0(colors)
                // Passes progress times 360, so 0.25 gives 90, after the call above that passes a
                // fixed 360.
                scope.O(app.colorspace.W_2(list), (progress.value as Number).toFloat() * 360.0f, ButtonComponents.r(f1, f1), j, p0.h(f, 0.0f, 1, 0, 26))
            }
            3 -> {
                val layer = o as app.colorspace.O
                // Maps progress 0..1 onto 0.85..1.3; for example, 0.5 gives 1.1.
                layer.g((progress.value as Number).toFloat() * 0.45f + 0.85f)
                layer.h(layer.l)
            }
            4 -> {
                val layer = o as app.colorspace.O
                // Maps progress 0..1 onto 1.0..1.06, so 0.5 gives 1.03.
                layer.g((progress.value as Number).toFloat() * 0.06f + 1.0f)
                layer.h(layer.l)
            }
            else -> {
                val layer = o as app.colorspace.O
                layer.f((progress.value as Number).toFloat())
            }
        }
    }
}
