package com.callato.caibeitv.listener

interface OnProvinceSelectListener {
    fun onProvinceSelect(msgEvent: Any?)
}
