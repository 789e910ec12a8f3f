/*
 * Loads a knowledge base's chapters through LibraryRequest, always from page 1. LibraryRequest
 * parses the answer, and onData maps its list into ChaptersModel rows for onSuccess.
 */
package com.callato.caibeitv.network.api.requests

import com.alibaba.fastjson.JSONObject
import com.callato.caibeitv.entity.ChaptersModel
import com.callato.caibeitv.utils.Constant

/** A knowledge base's chapters. */
abstract class ChaptersRequest(id: String, isRefresh: Boolean) : LibraryRequest(Constant.URL_LIBRARY_CHAPTERS, libraryParams(id, isRefresh)) {
    abstract fun onSuccess(dataSource: ArrayList<ChaptersModel>)

    override fun onData(json: JSONObject) = onSuccess(ArrayList(json.getJSONArray("list").toJavaList(ChaptersModel::class.java)))
}
