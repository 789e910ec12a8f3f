/*
 * Loads a knowledge base's contributors through LibraryRequest. The whole data object maps onto
 * LibraryContributionBean, and total is read from the same object, 0 when missing.
 */
package com.callato.caibeitv.network.api.requests

import com.alibaba.fastjson.JSONObject
import com.callato.caibeitv.entity.LibraryContributionBean
import com.callato.caibeitv.utils.Constant

/** A knowledge base's contributors and their number. */
abstract class ContributionRequest(id: String, isRefresh: Boolean) : LibraryRequest(Constant.URL_LIBRARY_CONTRIBUTORS, libraryParams(id, isRefresh)) {
    abstract fun onSuccess(data: LibraryContributionBean, total: Int)

    override fun onData(json: JSONObject) = onSuccess(json.toJavaObject(LibraryContributionBean::class.java), json.getIntValue("total"))
}
