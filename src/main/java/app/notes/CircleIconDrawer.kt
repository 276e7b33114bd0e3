/*
 * Draws a small circle icon onto d using a 100-unit grid scaled by m0.f_2.c(d.d()) / 100. First
 * comes a circle in the given color at (42, 46). Next comes an inner-fill circle at (62, 58). The
 * inner-overlay color is then drawn again at (62, 58), clipped to an oval that lines up with the
 * first circle.
 */
package app.notes

import android.graphics.RectF
import app.theme.IconColors

class CircleIconDrawer(val color: Long) : (p0.d_2) -> Unit {
  override fun invoke(d: p0.d_2) {
    // With a measure of 48, scale is 0.48, so scaledOffset(42f, 46f) becomes (20.16, 22.08).
    val scale = m0.f_2.c(d.d()) / 100f
    fun scaledOffset(x: Float, y: Float): Long = g.c_2.r(x * scale, y * scale)
    val c = scaledOffset(42f, 46f)

    p0.d_2.L(d, color, 26f * scale, c, null, 120)
    p0.d_2.L(d, IconColors.innerFill, 22f * scale, scaledOffset(62f, 58f), null, 120)

    val circlePath = app.colorspace.M.h()
    // The RectF on the shared path object is created once and then reset on each draw instead of
    // being allocated again.
    if (circlePath.b == null) {
      circlePath.b = RectF()
    }
    // The rect runs from 16 to 68 across and 20 to 72 down, so it is centered on (42, 46) with
    // half-size 26, matching the first circle.
    circlePath.b!!.set(16f * scale, 20f * scale, 68f * scale, 72f * scale)
    circlePath.a.addOval(circlePath.b!!, app.colorspace.M.l(1))

    // Clip to the oval before drawing the overlay circle
    val clipContext = d.F()
    val clipSize = clipContext.m()
    clipContext.g().n()
    try {
      ((clipContext.l as Y4.i_2).l as d2.x_2).g().o(circlePath)
      p0.d_2.L(d, IconColors.innerOverlay, 22f * scale, scaledOffset(62f, 58f), null, 120)
    } finally {
      // The clip block opened with m() and g().n() is closed here even if drawing throws.
      app.colorspace.V_2.s(clipContext, clipSize)
    }
  }
}
