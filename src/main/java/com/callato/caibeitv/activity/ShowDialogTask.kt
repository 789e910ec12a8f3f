/*
 * Sends id as industry_id, while industryId is only passed on to DiscoverCategoryActivity. Both
 * answers dismiss the dialog first, so the caller shows it before the request runs.
 */
package com.callato.caibeitv.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.callato.caibeitv.entity.SelectInterestBean
import com.callato.caibeitv.net.request.HttpRequest
import com.callato.caibeitv.net.request.RequestParams
import com.callato.caibeitv.utils.Constant
import com.callato.caibeitv.utils.ToastUtils

/** Fetches the categories of an industry behind the loading dialog, then opens DiscoverCategoryActivity with them. */
class ShowDialogTask(private val dialog: Dialog, private val context: Context, id: String, private val industryId: String) :
        HttpRequest(Constant.URL_DISCOVER_CATEGORIES, RequestParams().apply { putString("industry_id", id) }) {

    override fun onSucceed(data: String?) {
        dialog.dismiss()
        // Expects a JSON object holding a "list" array. It is copied into an ArrayList so it can
        // go in the Intent as Serializable.
        val list = ArrayList(JSON.parseObject(data).getJSONArray("list").toJavaList(SelectInterestBean::class.java))
        context.startActivity(Intent(context, DiscoverCategoryActivity::class.java)
                .putExtra("data_list", list).putExtra("industry_id", industryId))
    }

    override fun onFailure(code: Int, message: String?) {
        dialog.dismiss()
        ToastUtils.showSingletonToast(message)
    }
}
