/*
 * An event with a single flag that stays false until the poster sets it.
 */
package com.callato.caibeitv.entity

/** Posted when a project's course selection is finished. */
class EventBusBean {
    var isSelectProjectFinish = false
}
