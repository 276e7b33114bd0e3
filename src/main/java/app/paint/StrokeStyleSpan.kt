/*
 * Makes a text span draw filled or outlined glyphs by copying a PaintStyle's settings onto the
 * TextPaint whenever the span's draw state is updated.
 */
package app.paint

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance

import drawstyle.FillPaintStyle
import drawstyle.PaintStyle
import drawstyle.StrokePaintStyle

/**
 * Applies a PaintStyle to a span of text. Fill = FILL; Stroke = STROKE
 * with configured width / miter / join / cap.
 */
internal class StrokeStyleSpan(val style: PaintStyle) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(paint: TextPaint?) {
        if (paint == null) return
        // Fill only switches the style; width, miter, join and cap keep whatever the paint already
        // had.
        if (style == FillPaintStyle) {
            paint.style = Paint.Style.FILL
            return
        }
        // A style that is neither FillPaintStyle nor StrokePaintStyle leaves the paint untouched.
        val s = style as? StrokePaintStyle ?: return
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = s.width
        paint.strokeMiter = s.miter
        // Join and cap codes other than 1 and 2, such as 0 or 7, fall back to MITER and BUTT.
        paint.strokeJoin = when (s.join) {
            1 -> Paint.Join.ROUND
            2 -> Paint.Join.BEVEL
            else -> Paint.Join.MITER
        }
        paint.strokeCap = when (s.cap) {
            1 -> Paint.Cap.ROUND
            2 -> Paint.Cap.SQUARE
            else -> Paint.Cap.BUTT
        }
        paint.pathEffect = null
    }
}
