/*
 * Loads a knowledge base's recent changes through LibraryRequest. The whole data object maps onto
 * LibraryDynamicBean, and total is read from the same object, 0 when missing.
 */
package com.callato.caibeitv.network.api.requests

import com.alibaba.fastjson.JSONObject
import com.callato.caibeitv.entity.LibraryDynamicBean
import com.callato.caibeitv.utils.Constant

/** A knowledge base's latest changes and their number. */
abstract class DynamicRequest(id: String, isRefresh: Boolean) : LibraryRequest(Constant.URL_LIBRARY_DYNAMICS, libraryParams(id, isRefresh)) {
    abstract fun onSuccess(dataSource: LibraryDynamicBean, total: Int)

    override fun onData(json: JSONObject) = onSuccess(json.toJavaObject(LibraryDynamicBean::class.java), json.getIntValue("total"))
}
