/*
 * Measures a GridView at the full height of all its rows, and after drawing the cells draws a line
 * along the right and bottom edge of each cell.
 */
package com.callato.caibeitv.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.GridView

/** A grid that shows all its rows (inside a scrolling page) with lines between the cells. */
class LineGridView(context: Context, attrs: AttributeSet?) : GridView(context, attrs) {
    private val paint = Paint().apply { color = 0xFFEEEEEE.toInt() }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // A measure spec keeps its mode in the top two bits and its size in the other 30. Shifting
        // right by two keeps the value within that size field. AT_MOST with this value lets every
        // row be measured.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, MeasureSpec.AT_MOST))
    }

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        for (i in 0 until childCount) {
            val cell = getChildAt(i)
            val (l, t, r, b) = listOf(cell.left, cell.top, cell.right, cell.bottom).map { it.toFloat() }
            canvas.drawLine(r, t, r, b, paint)
            canvas.drawLine(l, b, r, b, paint)
        }
    }
}
