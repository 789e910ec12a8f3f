/*
 * Stores the target id under target_id and shows BaseFragment's empty view.
 */
package com.callato.caibeitv.fragment

import android.os.Bundle

class TrainingTestScoreFragment : BaseFragment() {
    companion object {
        fun newInstance(targetId: String) = TrainingTestScoreFragment().apply { arguments = Bundle().apply { putString("target_id", targetId) } }
    }
}
