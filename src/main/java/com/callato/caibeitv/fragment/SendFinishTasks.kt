/*
 * Two Runnables that each carry a message bean and its final status, so a background send can hand
 * them to the UI thread. There, run() calls setSendStatus on the fragment. Each one holds a strong
 * reference to the fragment until it runs.
 */
package com.callato.caibeitv.fragment

import com.callato.caibeitv.database.model.TrainingGroupBean

/** Applies a finished picture send's status to its message; posted to the UI thread. */
class SendPicFinishTask(private val fragment: TrainingGroupMainFragment, private val bean: TrainingGroupBean, private val status: Int) : Runnable {
    override fun run() = fragment.setSendStatus(bean, status)
}

/** Applies a finished video send's status to its message; posted to the UI thread. */
class SendVideoFinishTask(private val fragment: TrainingGroupMainFragment, private val bean: TrainingGroupBean, private val status: Int) : Runnable {
    override fun run() = fragment.setSendStatus(bean, status)
}
