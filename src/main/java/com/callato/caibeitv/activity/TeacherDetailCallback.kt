/*
 * Sends teacherId as teacher_id to the teacher detail URL. The screen class can be replaced, as
 * TeacherLoadTask does, and both answers dismiss the dialog before anything else.
 */
package com.callato.caibeitv.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import com.alibaba.fastjson.JSON
import com.callato.caibeitv.entity.TeacherInfoBean
import com.callato.caibeitv.net.request.HttpRequest
import com.callato.caibeitv.net.request.RequestParams
import com.callato.caibeitv.utils.Constant
import com.callato.caibeitv.utils.ToastUtils

/** Fetches a teacher behind the loading dialog, then opens the teacher's screen with the TeacherInfoBean. */
open class TeacherDetailCallback(private val dialog: Dialog, private val context: Context, teacherId: String, id: String,
                                 private val screen: Class<*> = TeacherDetailActivity::class.java) :
        HttpRequest(Constant.URL_TEACHER_DETAIL, RequestParams().apply { putString("teacher_id", teacherId) }) {

    override fun onSucceed(data: String?) {
        dialog.dismiss()
        // The bean goes under the "TeacherInfoBean" key, which any screen passed as screen must
        // read.
        context.startActivity(Intent(context, screen).putExtra("TeacherInfoBean", JSON.parseObject(data, TeacherInfoBean::class.java)))
    }

    override fun onFailure(code: Int, message: String?) {
        dialog.dismiss()
        ToastUtils.showSingletonToast(message)
    }
}
