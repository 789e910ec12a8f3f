/*
 * A BaseMajorBean that carries only a majorId, which defaults to an empty string.
 */
package com.callato.caibeitv.entity

class MajorIntroduceBean : BaseMajorBean() {
    var majorId: String = ""
}
