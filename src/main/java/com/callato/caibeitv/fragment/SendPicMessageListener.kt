/*
 * Reacts to the end of a picture send by posting a SendPicFinishTask, carrying the fragment, bean
 * and status, onto the fragment's recycler view so that it runs on that view's thread.
 */
package com.callato.caibeitv.fragment

import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import com.gartaria.caibeitv.R
import com.callato.caibeitv.database.model.TrainingGroupBean
import com.callato.caibeitv.utils.microclass.MicroClassChatMgr

/**
 * 发送图片消息监听器
 */
class SendPicMessageListener(private val fragment: TrainingGroupMainFragment, private val bean: TrainingGroupBean) : MicroClassChatMgr.sendMessageStatusListener {

    /**
     * 发送结束
     */
    override fun onSendFinish(key: String, status: Int) {
        // With no fragment view or no recycler view, the result is dropped.
        val group: ViewGroup? = fragment.view?.findViewById<RecyclerView>(R.id.recycler_view)
        group?.post(SendPicFinishTask(fragment, bean, status))
    }

    /**
     * Upload progress is ignored.
     */
    override fun onProgress(key: String, percent: Double) {
    }
}
