/*
 * Fills an AlertDialog with a scrollable list of tappable names from the provinces string array. A
 * tap closes the dialog and reports that province.
 */
package com.callato.caibeitv.ui.view.dialog

import android.content.Context
import android.support.v7.app.AlertDialog
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.callato.caibeitv.bean.Province
import com.callato.caibeitv.listener.OnProvinceSelectListener
import com.gartaria.zrx.R

/** Asks for the province to sign up in; the choice goes to onProvinceSelectListener. */
class TrainSignDialog(context: Context) : AlertDialog(context) {
    var onProvinceSelectListener: OnProvinceSelectListener? = null

    init {
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        // The code is the one-based position in the array, as text: the third name yields
        // Province("3", name).
        context.resources.getStringArray(R.array.provinces).forEachIndexed { i, name ->
            val row = TextView(context)
            row.text = name
            row.setPadding(60, 30, 60, 30)
            row.setOnClickListener {
                // The listener is read at click time, so it can be assigned after construction.
                // Without one, a tap only closes the dialog.
                dismiss()
                onProvinceSelectListener?.onProvinceSelect(Province((i + 1).toString(), name))
            }
            list.addView(row)
        }
        setTitle(R.string.select_province)
        setView(ScrollView(context).apply { addView(list) })
    }
}
