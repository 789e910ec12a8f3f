/*
 * Stores majorId in the arguments. With no view of its own, it shows BaseFragment's empty
 * FrameLayout.
 */
package com.callato.caibeitv.fragment

import android.os.Bundle

/** The certification page of a profession. */
class ProfessionCertificationFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(majorId: String) = ProfessionCertificationFragment().apply { arguments = Bundle().apply { putString("majorId", majorId) } }
    }
}
