/*
 * Stores the teacher id under teacherId in its arguments and shows BaseFragment's empty view.
 */
package com.callato.caibeitv.fragment

import android.os.Bundle

/** A teacher's courses. */
class TeacherCourseListFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(teacherId: String) = TeacherCourseListFragment().apply { arguments = Bundle().apply { putString("teacherId", teacherId) } }
    }
}
