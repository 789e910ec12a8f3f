/*
 * A callback that passes the chosen item as Any?, so the receiver must cast it and allow for null.
 */
package com.callato.caibeitv.listener

interface OnProvinceSelectListener {
    fun onProvinceSelect(selected: Any?)
}
