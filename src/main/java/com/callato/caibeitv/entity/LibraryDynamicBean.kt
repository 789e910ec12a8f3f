/*
 * Holds change entries in a list that starts empty; each entry's text and time are nullable
 * strings.
 */
package com.callato.caibeitv.entity

import java.io.Serializable

/** The latest changes of a knowledge base. */
class LibraryDynamicBean : Serializable {
    var list = ArrayList<Dynamic>()

    class Dynamic : Serializable {
        var content: String? = null
        var time: String? = null
    }
}
