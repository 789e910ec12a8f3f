/*
 * A comment's fields, all non-null strings that default to empty, with create_time kept as text.
 */
package com.callato.caibeitv.entity

import java.io.Serializable

/** A comment on a knowledge base or a course. */
class KbComment : Serializable {
    var id: String = ""
    var content: String = ""
    var targetTitle: String = ""
    var nickname: String = ""
    var avatar: String = ""
    var create_time: String = ""
}
