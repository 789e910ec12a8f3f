/*
 * Mutable fields of one knowledge base: text fields default to empty strings or null, flags to
 * false and totals to 0.
 */
package com.callato.caibeitv.entity

import java.io.Serializable

/** A knowledge base with what its detail page shows; the chapter, contributor, dynamic and comment parts are fetched after it. */
class LibraryDetailBean : Serializable {
    var id = ""
    var title = ""
    var introduce: String? = null
    var avatar: String? = null
    var avatar_thumb: String? = null
    var link = ""
    var hide_overview = false
    var hide_bottom = false
    var isMustLean = false
    var isCollection = false
    var can_comment = false
    var kdTotal = 0
    var commentTotal = 0
    /**
     * These four parts are nullable, so code reading them must allow a detail that has not been
     * filled in yet.
     */
    var nodeList: ArrayList<ChaptersModel>? = null
    var contributionBean: LibraryContributionBean? = null
    var dynamicBean: LibraryDynamicBean? = null
    var commentBean: LibraryCommentBean? = null
}
