package com.callato.caibeitv.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

class TrainingTestExamUserRankFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)

    companion object {
        fun newInstance(targetId: String) = TrainingTestExamUserRankFragment().apply { arguments = Bundle().apply { putString("target_id", targetId) } }
    }
}
