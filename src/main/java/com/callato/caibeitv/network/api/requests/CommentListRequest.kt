/*
 * Loads the first page of comments through LibraryRequest. isCourse switches both the path and the
 * id key, and type and target_id are added to the shared form.
 */
package com.callato.caibeitv.network.api.requests

import com.alibaba.fastjson.JSONObject
import com.callato.caibeitv.entity.KbComment
import com.callato.caibeitv.utils.Constant

/** The comments on a knowledge base (or a course), newest first or (type 1) the most liked first; targetId narrows them to one target. */
abstract class CommentListRequest(id: String, isRefresh: Boolean, type: Int = 0, targetId: String = "", isCourse: Boolean = false) :
        LibraryRequest(if (isCourse) Constant.URL_COURSE_COMMENTS else Constant.URL_LIBRARY_COMMENTS, libraryParams(id, isRefresh, if (isCourse) "course_id" else "library_id").apply {
            putInt("type", type)
            /**
             * Sent even when targetId is empty.
             */
            putString("target_id", targetId)
        }) {
    // Kept so onSuccess can tell the caller which type this answer was requested with.
    private val sort = type

    abstract fun onSuccess(dataSource: ArrayList<KbComment>, total: Int, type: Int)

    override fun onData(json: JSONObject) =
            onSuccess(ArrayList(json.getJSONArray("list").toJavaList(KbComment::class.java)), json.getIntValue("total"), sort)
}
