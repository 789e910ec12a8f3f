/*
 * Holds contributors in a list that starts empty; each has a nullable name and avatar.
 */
package com.callato.caibeitv.entity

import java.io.Serializable

/** The contributors of a knowledge base. */
class LibraryContributionBean : Serializable {
    var list = ArrayList<Contributor>()

    class Contributor : Serializable {
        var name: String? = null
        var avatar: String? = null
    }
}
