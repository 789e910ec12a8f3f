/*
 * Shows exam results for one target in a tabbed pager. start() puts the target id and type into
 * the launching intent, and onCreate reads them back before building the pager. The inner Adapter
 * reads those fields to choose the pages. Type 1 gets a score page and then a rank page. Any other
 * type gets only the rank page, with the tab strip hidden.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.View
import com.gartaria.zrx.R
import com.callato.caibeitv.fragment.TrainingTestExamUserRankFragment
import com.callato.caibeitv.fragment.TrainingTestScoreFragment
import com.callato.caibeitv.ui.view.TabLayoutHelper
import kotlinx.android.synthetic.main.activity_training_test_exam_result.*

class TrainingTestExamResultActivity : BaseActivity() {

    private var targetId: String = ""
    private var type: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_test_exam_result)
        // The !! throws if the activity is opened without this extra; start() always supplies it.
        targetId = intent.getStringExtra(TARGET_ID)!!
        type = intent.getIntExtra(TYPE_KEY, 1)
        initView()
    }

    private fun initView() {
        tab_layout.setupWithViewPager(view_pager)
        TabLayoutHelper.setIndicatorMargin(tab_layout, 50, 50)
        // Only type 1 has more than one page, so the tabs are hidden otherwise
        if (type != 1) {
            tab_layout.visibility = View.GONE
        }
        // The adapter reads type and targetId from the activity, so both must be assigned before
        // this line, which onCreate does.
        view_pager.adapter = Adapter(supportFragmentManager)
    }



    inner class Adapter(manager: FragmentManager) : FragmentStatePagerAdapter(manager) {

        override fun getCount(): Int {
            // For example, type 1 gives 2 pages (score, rank), and type 3 gives 1 page.
            return if (type == 1) 2 else 1
        }

        override fun getItem(i: Int): Fragment {
            if (i == 0) {
                // With a type other than 1 there is only position 0, so the rank fragment is shown
                // alone.
                return if (type == 1) TrainingTestScoreFragment.newInstance(targetId) else TrainingTestExamUserRankFragment.newInstance(targetId)
            } else {
                return TrainingTestExamUserRankFragment.newInstance(targetId)
            }

        }

        /**
         * Titles depend only on position, not on type; when type is not 1 the tab strip is hidden,
         * so they are not visible.
         */
        override fun getPageTitle(i: Int): CharSequence {
            if (i == 0) {
                return getString(R.string.rb_text_user)
            } else {

                return getString(R.string.training_exam_rank)
            }
        }

    }

    companion object {

        /**
         * These keys are shared by start() and onCreate(), so renaming one side alone would leave
         * the fields at their defaults or throw on the !!.
         */
        private const val TARGET_ID = "target_id"
        private const val TYPE_KEY = "type"

        @JvmStatic
        fun start(mContext: Context, targetId: String, type: Int) {
            val intent = Intent(mContext, TrainingTestExamResultActivity::class.java)
            intent.putExtra(TARGET_ID, targetId)
            intent.putExtra(TYPE_KEY, type)
            mContext.startActivity(intent)
        }
    }
}
