package com.callato.caibeitv.entity

import java.io.Serializable

/** The contributors of a knowledge base. */
class LibraryContributionBean(var list: ArrayList<Contributor> = ArrayList()) : Serializable {
    data class Contributor(var name: String? = null, var avatar: String? = null) : Serializable
}
