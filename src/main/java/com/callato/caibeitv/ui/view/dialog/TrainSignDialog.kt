package com.callato.caibeitv.ui.view.dialog

import android.content.Context
import android.support.v7.app.AlertDialog
import android.widget.ArrayAdapter
import android.widget.ListView
import com.callato.caibeitv.bean.Province
import com.callato.caibeitv.listener.OnProvinceSelectListener
import com.gartaria.zrx.R

/** Asks for the province to sign up in; the choice goes to onProvinceSelectListener. */
class TrainSignDialog(context: Context) : AlertDialog(context) {
    var onProvinceSelectListener: OnProvinceSelectListener? = null

    init {
        val names = context.resources.getStringArray(R.array.provinces)
        val list = ListView(context)
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, names)
        list.setOnItemClickListener { _, _, position, _ ->
            dismiss()
            onProvinceSelectListener?.onProvinceSelect(Province((position + 1).toString(), names[position]))
        }
        setTitle(R.string.select_province)
        setView(list)
    }
}
