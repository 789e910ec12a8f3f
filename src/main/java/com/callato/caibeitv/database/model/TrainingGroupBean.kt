/*
 * One chat message: an id, its text and an Int status, defaulting to empty strings and 0.
 */
package com.callato.caibeitv.database.model

import java.io.Serializable

/** A message of a training group chat and its send status (MicroClassChatMgr.STATUS_*). */
class TrainingGroupBean : Serializable {
    var id: String = ""
    var content: String = ""
    var status: Int = 0
}
