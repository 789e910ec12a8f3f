/*
 * Stores true in preferences under a key built from type, id and classId; type 8, id 5 and no
 * classId give joined_8_5_.
 */
package com.callato.caibeitv.net.api.record

import com.callato.caibeitv.utils.PreferenceUtils

/** Remembers on this device what the user joined (type 7 job map, 8 project, 9 knowledge base). */
object JoinRecorder {
    @JvmStatic
    fun JoinLean(id: String, classId: String?, type: Int) =
            PreferenceUtils.sharePreference().setBoolean("joined_${type}_${id}_${classId.orEmpty()}", true)
}
