/*
 * Renders a KonwledgeBean tree as one column of text lines, depth first, so each point's line sits
 * directly above its children's lines. The constructor sets neither orientation nor padding, so
 * initView must run before the view is used. setCanClick affects only lines built by a later
 * setData.
 */
package com.callato.caibeitv.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.callato.caibeitv.entity.KonwledgeBean
import com.callato.caibeitv.utils.DeviceInfoUtil

/** A knowledge map: each point on its own line, indented under the point it belongs to. */
class KnowledgeMapView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var canClick = true

    fun initView() {
        orientation = VERTICAL
        val padding = DeviceInfoUtil.dip2px(context, 12f)
        setPadding(padding, padding, padding, padding)
    }

    fun setCanClick(canClick: Boolean) {
        this.canClick = canClick
    }

    fun setData(bean: KonwledgeBean) {
        removeAllViews()
        addPoint(bean, 0)
    }

    private fun addPoint(point: KonwledgeBean, depth: Int) {
        val line = TextView(context)
        line.text = point.title
        // Each level adds 20 dp of indent, so a point at depth 2 starts 40 dp in.
        line.setPadding(DeviceInfoUtil.dip2px(context, 20f * depth), 8, 0, 8)
        line.isClickable = canClick
        addView(line)
        point.children.forEach { addPoint(it, depth + 1) }
    }
}
