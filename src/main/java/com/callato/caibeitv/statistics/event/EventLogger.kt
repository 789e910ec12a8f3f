/*
 * A single object that holds the shared page start times. A Builder collects source, user, target
 * and info for one event code, and prepare makes an Event stamped with the current time.
 * onPageStart records a time under the code plus the page, and a later onPageStop sends one Event
 * spanning the two, with the page added. Event.send hands everything to AnalyticsManager.
 */
package com.callato.caibeitv.statistics.event

import com.callato.caibeitv.extra.statistics.AnalyticsManager
import com.callato.caibeitv.utils.ActivityManage
import com.callato.caibeitv.utils.UserAccout

/**
 * Builds an analytics event (its code and what it happened on) and sends it through AnalyticsManager; a page's
 * start and stop send one event with the time shown.
 */
object EventLogger {
    /**
     * Keyed by the code followed by the page name, so the same page under two codes is timed
     * separately.
     */
    private val pageStarts = HashMap<String, Long>()

    fun event(code: String) = Builder(code)
    /**
     * The simple class name of the current activity, or "" when there is none.
     */
    fun currentSource(): String = ActivityManage.getActivityManage().currentActivity?.javaClass?.simpleName ?: ""
    fun currentUser(): String = UserAccout.getUserId()
    fun libraryInfo() = "library"
    fun courseInfo() = "course"

    class Builder(private val code: String) {
        private val data = HashMap<String, String>()
        fun withSource(source: String) = apply { data["source"] = source }
        fun withUser(user: String) = apply { data["user_id"] = user }
        fun withTarget(target: String) = apply { data["target_id"] = target }
        fun withInfo(info: String) = apply { data["info"] = info }
        /**
         * The event's end is 0, and it holds the builder's own map, so later with calls change
         * what it sends.
         */
        fun prepare() = Event(code, System.currentTimeMillis(), 0, data)
        fun onPageStart(page: String) {
            // A second start for the same key overwrites the first time.
            pageStarts[code + page] = System.currentTimeMillis()
        }

        fun onPageStop(page: String) {
            // A stop without a matching start sends nothing. Removing the entry also makes a
            // repeated stop send nothing.
            val start = pageStarts.remove(code + page) ?: return
            data["page"] = page
            Event(code, start, System.currentTimeMillis(), data).send()
        }
    }

    class Event(private val code: String, private val start: Long, private val end: Long, private val data: HashMap<String, String>) {
        /**
         * The first argument is the code cut to at most 8 characters, so a shorter code passes
         * whole.
         */
        fun send() = AnalyticsManager.getInstance().trackEvent(code.take(8), code, start, end, data)
    }
}
