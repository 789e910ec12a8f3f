/*
 * Made with no arguments; its view is BaseFragment's empty FrameLayout.
 */
package com.callato.caibeitv.fragment

/** A teacher's ability radar. */
class TeacherRadarMapFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance() = TeacherRadarMapFragment()
    }
}
