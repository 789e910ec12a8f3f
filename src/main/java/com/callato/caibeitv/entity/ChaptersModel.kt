/*
 * A chapter's id, empty by default, and a title that may be null.
 */
package com.callato.caibeitv.entity

import java.io.Serializable

/** A chapter of a knowledge base's table of contents. */
class ChaptersModel : Serializable {
    var id = ""
    var title: String? = null
}
