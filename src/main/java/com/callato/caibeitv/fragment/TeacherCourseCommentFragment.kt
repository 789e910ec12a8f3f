/*
 * Holds only the teacher id, under teacherId, in its arguments; the page shows BaseFragment's
 * empty view.
 */
package com.callato.caibeitv.fragment

import android.os.Bundle

/** The comments on a teacher's courses. */
class TeacherCourseCommentFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(teacherId: String) = TeacherCourseCommentFragment().apply { arguments = Bundle().apply { putString("teacherId", teacherId) } }
    }
}
