/*
 * Draws a record icon onto d in stacked layers on a 100-unit grid scaled by m0.f_2.c(d.d()) / 100.
 * When inactive, the first layer is a ring around (42, 46) that grows and fades. Next comes a dot
 * scaled by dotAnimation, then a recordTint circle at (62, 58) transformed by Q with the fade
 * value. Last is a recordOverlay circle at (62, 58), clipped to the dot's oval. When active, the
 * dot scale is fixed at 1 and both Q values at 0, while pulseAnimation supplies the value paired
 * with each color.
 */
package app.notes

import android.graphics.RectF
import app.theme.AppColors

class RecordIconDrawer(
  val active: Boolean,
  val pulseAnimation: t.I_2,
  val ringAnimation: t.I_2,
  val dotAnimation: t.I_2,
  val color: Long,
  val fadeAnimation: t.I_2,
) : (p0.d_2) -> Unit {
  override fun invoke(d: p0.d_2) {
    val scale = m0.f_2.c(d.d()) / 100f
    fun scaledOffset(x: Float, y: Float): Long = g.c_2.r(x * scale, y * scale)
    val c = scaledOffset(42f, 46f)
    val iconC = scaledOffset(62f, 58f)
    // pulse is fixed at 1 when inactive and is passed with the color of every later circle.
    val pulse = if (active) pulseAnimation.n.value.toFloat() else 1f

    if (!active) {
      // The ring completes at 0.8 of ringAnimation. At 0.4, t is 0.5, giving 0.275 with size 26 *
      // 1.375 * scale. From 0.8 on, t stays 1 and the first factor reaches 0.
      val t = (ringAnimation.n.value.toFloat() / 0.80f).coerceAtMost(1f)
      p0.d_2.L(
        d,
        n0.v_2.c(0.55f * (1f - t), AppColors.recordTint),
        26f * scale * (1f + 0.75f * t),
        c,
        p0.h(2f * scale, 0f, 0, 0, 30),
        104,
      )
    }

    val dotScale = if (active) 1f else dotAnimation.n.value.toFloat()
    val dotContext = d.F()
    val dotSize = dotContext.m()
    dotContext.g().n()
    // Each layer opens with m() and g().n() and reaches a closing call before the next layer
    // starts: V_2.s when drawing throws, g().l() and y otherwise.
    try {
      (dotContext.l as Y4.i_2).R(dotScale, dotScale, c)
      p0.d_2.L(d, n0.v_2.c(pulse, color), 26f * scale, c, null, 120)
    } catch (e: Throwable) {
      app.colorspace.V_2.s(dotContext, dotSize)
      throw e
    }
    dotContext.g().l()
    dotContext.y(dotSize)

    val recordGlyphPath = app.colorspace.M.h()
    if (recordGlyphPath.b == null) {
      recordGlyphPath.b = RectF()
    }
    recordGlyphPath.b!!.set(16f * scale, 20f * scale, 68f * scale, 72f * scale)
    // The oval spans 16 to 68 by 20 to 72, centered on c with half-size 26, the same as the dot.
    recordGlyphPath.a.addOval(recordGlyphPath.b!!, app.colorspace.M.l(1))

    val fade = if (active) 0f else fadeAnimation.n.value.toFloat()
    val fadeContext = d.F()
    val fadeSize = fadeContext.m()
    fadeContext.g().n()
    try {
      (fadeContext.l as Y4.i_2).Q(fade, c)
      p0.d_2.L(d, n0.v_2.c(pulse, AppColors.recordTint), 22f * scale, iconC, null, 120)
    } catch (e: Throwable) {
      app.colorspace.V_2.s(fadeContext, fadeSize)
      throw e
    }
    fadeContext.g().l()
    fadeContext.y(fadeSize)

    // Clip to the oval, then draw the rotated overlay circle inside it
    val clipContext = d.F()
    val clipSize = clipContext.m()
    clipContext.g().n()
    try {
      ((clipContext.l as Y4.i_2).l as d2.x_2).g().o(recordGlyphPath)
      // This reads the same fadeAnimation value as the fade layer, so both Q calls receive equal
      // values.
      val overlayAngle = if (active) 0f else fadeAnimation.n.value.toFloat()
      val overlayContext = d.F()
      val overlaySize = overlayContext.m()
      overlayContext.g().n()
      try {
        (overlayContext.l as Y4.i_2).Q(overlayAngle, c)
        p0.d_2.L(d, n0.v_2.c(pulse, AppColors.recordOverlay), 22f * scale, iconC, null, 120)
      } finally {
        // The inner overlay block is closed before the outer finally closes the clip.
        overlayContext.g().l()
        overlayContext.y(overlaySize)
      }
    } finally {
      app.colorspace.V_2.s(clipContext, clipSize)
    }
  }
}
