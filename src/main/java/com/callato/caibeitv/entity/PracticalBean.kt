/*
 * A practical item's fields: from_type, asset and targetId default to empty strings and iconList
 * to an empty list.
 */
package com.callato.caibeitv.entity

import java.io.Serializable

class PracticalBean : Serializable {
    var status: Int = 0
    var title: String? = null
    var introduction: String? = null
    var desc: String? = null
    var from_type: String = ""
    var asset: String = ""
    var targetId: String = ""
    var iconList: List<PracticalIconBean> = ArrayList()
}
