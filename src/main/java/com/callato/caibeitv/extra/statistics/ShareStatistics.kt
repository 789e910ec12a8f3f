/*
 * Sends a share event with module share, the channel as the event code, the current time as the
 * start, 0 as the end, and the item id as target_id.
 */
package com.callato.caibeitv.extra.statistics

/** Reports that an item was shared, and to which channel. */
object ShareStatistics {
    @JvmStatic
    fun report(id: String, channel: String) =
            AnalyticsManager.getInstance().trackEvent("share", channel, System.currentTimeMillis(), 0, hashMapOf("target_id" to id))
}
