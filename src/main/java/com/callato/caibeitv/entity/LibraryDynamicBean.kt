package com.callato.caibeitv.entity

import java.io.Serializable

/** The latest changes of a knowledge base. */
class LibraryDynamicBean(var list: ArrayList<Dynamic> = ArrayList()) : Serializable {
    data class Dynamic(var content: String? = null, var time: String? = null) : Serializable
}
