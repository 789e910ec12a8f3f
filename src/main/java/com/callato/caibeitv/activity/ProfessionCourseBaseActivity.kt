/*
 * Adds no screen behaviour of its own. Its static showActivity shows a LoadingDialog, builds a
 * ShowDialogTask from the dialog, the context and the id (passed twice), and hands that task to
 * the shared RequestManager instance.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.os.Bundle
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.ui.view.dialog.LoadingDialog

/**
 *
 * @Description 通过[showActivity]显示加载对话框并发起请求
 */

class ProfessionCourseBaseActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    companion object {

        /**
         * @param id 用于请求详细信息的ID
         */
        @JvmStatic fun showActivity(context: Context, id: String) {
            val dialog = LoadingDialog.create(context)
            dialog.show()
            val task = ShowDialogTask(dialog, context, id, id)
            RequestManager.getInstance().execute(task)
        }
    }


}
