/*
 * Declares the three states a message send reports through onSendFinish, and the listener
 * interface that receives each send's progress and final state, keyed by a string.
 */
package com.callato.caibeitv.utils.microclass

/** The training group chat's message sending; a listener hears each send's progress and end. */
class MicroClassChatMgr {
    companion object {
        const val STATUS_SENDING = 0
        const val STATUS_SENT = 1
        const val STATUS_FAILED = 2
    }

    interface sendMessageStatusListener {
        fun onSendFinish(key: String, status: Int)
        fun onProgress(key: String, percent: Double)
    }
}
