/*
 * A serializable holder of an icon's nullable title and its type, which starts as an empty string
 * rather than null.
 */
package com.callato.caibeitv.entity

import java.io.Serializable

class PracticalIconBean : Serializable {
    var title: String? = null
    var type: String = ""
}
