/*
 * Keeps the id under majorId in its arguments and shows BaseFragment's empty view.
 */
package com.callato.caibeitv.fragment

import android.os.Bundle

/** The question bank page of a profession. */
class ProfessionQuestionFragment : BaseFragment() {
    companion object {
        @JvmStatic
        fun newInstance(majorId: String) = ProfessionQuestionFragment().apply { arguments = Bundle().apply { putString("majorId", majorId) } }
    }
}
