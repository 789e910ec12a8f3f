/*
 * Loads a knowledge base's detail through LibraryRequest with refresh on. The data maps onto
 * LibraryDetailBean, and its purchase object maps onto PurchaseBean.
 */
package com.callato.caibeitv.network.api.requests

import com.alibaba.fastjson.JSONObject
import com.callato.caibeitv.entity.LibraryDetailBean
import com.callato.caibeitv.entity.PurchaseBean
import com.callato.caibeitv.utils.Constant

/** A knowledge base's detail and how it is bought or joined. */
abstract class LibraryDetailRequest(id: String) : LibraryRequest(Constant.URL_LIBRARY_DETAIL, libraryParams(id)) {
    abstract fun onSuccess(data: LibraryDetailBean, bean: PurchaseBean?)

    override fun onData(json: JSONObject) =
            onSuccess(json.toJavaObject(LibraryDetailBean::class.java), json.getObject("purchase", PurchaseBean::class.java))
}
