/*
 * Puts the list into the arguments as one Serializable, which works because ArrayList is
 * serializable; its elements must be serializable too for the Bundle to be saved. The view comes
 * from BaseFragment.
 */
package com.callato.caibeitv.fragment

import android.os.Bundle
import com.callato.caibeitv.entity.BaseMajorBean

/** The course page of a profession course. */
class ProfessionCourseBuyFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(list: ArrayList<BaseMajorBean>) =
                ProfessionCourseBuyFragment().apply { arguments = Bundle().apply { putSerializable("list", list) } }
    }
}
