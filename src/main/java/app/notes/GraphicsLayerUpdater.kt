/*
 * Applies progress.d() to a graphics layer on every call, in one of four ways chosen by mode.
 */
package app.notes

class GraphicsLayerUpdater(val progress: t.d_2, val mode: Int) : (app.colorspace.O) -> Unit {
  override fun invoke(graphicsLayer: app.colorspace.O) {
    when (mode) {
      0 -> {
        graphicsLayer.a(progress.d().toFloat())
        // Modes 0 and 1 and any other value differ only in the multiplier 24, 12 or 28. At
        // progress 0.5, mode 0 passes c() * 12, and at progress 1 it passes 0.
        graphicsLayer.m(graphicsLayer.c() * 24 * (1f - progress.d().toFloat()))
      }
      1 -> {
        graphicsLayer.a(progress.d().toFloat())
        graphicsLayer.m(graphicsLayer.c() * 12 * (1f - progress.d().toFloat()))
      }
      2 -> {
        // Mode 2 passes the same progress value to both g and h.
        graphicsLayer.g(progress.d().toFloat())
        graphicsLayer.h(progress.d().toFloat())
      }
      else -> {
        graphicsLayer.a(progress.d().toFloat())
        graphicsLayer.m(graphicsLayer.c() * 28 * (1f - progress.d().toFloat()))
      }
    }
  }
}
