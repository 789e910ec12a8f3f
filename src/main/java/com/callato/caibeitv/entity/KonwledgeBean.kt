/*
 * A tree node whose children start as an empty list, so a leaf needs no null check.
 */
package com.callato.caibeitv.entity

import java.io.Serializable

/** A point of a knowledge map with the points under it. */
class KonwledgeBean : Serializable {
    var title: String? = null
    var children = ArrayList<KonwledgeBean>()
}
