/*
 * Hosts three tab fragments for one major inside main_view: course details, certification and
 * question bank. start passes a list of BaseMajorBean, and onCreate takes the major id from its
 * first item and adds the course fragment at once. Each tab click recolours the three tab icons
 * and labels, creates its fragment on first use and calls attachFragment. attachFragment reuses a
 * fragment found by tag or adds it, then hides the current one and shows the new one. currentShow
 * carries the visible fragment between these calls.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import com.gartaria.zrx.R
import com.callato.caibeitv.entity.BaseMajorBean
import com.callato.caibeitv.entity.MajorIntroduceBean
import com.callato.caibeitv.fragment.ProfessionCertificationFragment
import com.callato.caibeitv.fragment.ProfessionCourseBuyFragment
import com.callato.caibeitv.fragment.ProfessionQuestionFragment
import com.callato.caibeitv.utils.Utils
import kotlinx.android.synthetic.main.activity_profession_course_buy.*

/**
 * description：购买课程
 */
class ProfessionCourseBuyActivity : BaseActivity() {
    companion object {
        const val EXTRA_COURSE_DATA: String = "course_data"
        fun start(context: Context, dataSource: ArrayList<BaseMajorBean>) {
            val intent = Intent(context, ProfessionCourseBuyActivity::class.java)
            intent.putExtra(EXTRA_COURSE_DATA, dataSource)
            context.startActivity(intent)
        }
    }

    //证书详情
    private var courseFragment: ProfessionCourseBuyFragment? = null
    //证书凭证
    private var certificationFragment: ProfessionCertificationFragment? = null
    //证书题库
    private var questionFragment: ProfessionQuestionFragment? = null
    // Fragment now visible in main_view; attachFragment hides it before showing the next one and
    // then replaces it.
    private var currentShow: Fragment? = null
    private var mDataSource: ArrayList<BaseMajorBean> = ArrayList()
    private var majorId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mDataSource = intent.getSerializableExtra(EXTRA_COURSE_DATA) as ArrayList<BaseMajorBean>
        // The list must be non-empty and its first item must be a MajorIntroduceBean, otherwise
        // this line throws before any layout is set.
        majorId = (mDataSource[0] as MajorIntroduceBean).majorId
        setContentView(R.layout.activity_profession_course_buy)
        val fm = supportFragmentManager
        var transaction = fm.beginTransaction()
        courseFragment = ProfessionCourseBuyFragment.newInstance(mDataSource)
        // The tag matches the one the details tab later passes to attachFragment, so the same
        // instance is found by tag instead of being added twice.
        transaction.add(R.id.main_view, courseFragment, "courseFragment")
        currentShow = courseFragment
        transaction.commitAllowingStateLoss()
        // Runs the add now rather than later, so a tab tapped right away already finds
        // courseFragment through findFragmentByTag.
        fm.executePendingTransactions()

        view_detail.setOnClickListener {
            // Tapping the tab that is already shown does nothing; otherwise this tab's icon
            // switches to its pressed version and its label to app_1, while the other two go grey
            // (#999999).
            if (currentShow == null || currentShow != courseFragment) {
                img_detail.setImageResource(R.mipmap.x_icon_find_certification_particulars_pressed)
                txt_detail.setTextColor(Utils.color(R.color.app_1))
                img_certification.setImageResource(R.mipmap.x_icon_find_certification)
                txt_certification.setTextColor(Color.parseColor("#999999"))
                img_question.setImageResource(R.mipmap.x_icon_find_question_particulars)
                txt_question.setTextColor(Color.parseColor("#999999"))
                if (courseFragment == null) {
                    courseFragment = ProfessionCourseBuyFragment()
                }
                attachFragment(courseFragment, "courseFragment")
            }
        }
        view_certification.setOnClickListener {
            if (currentShow == null || currentShow != certificationFragment) {
                img_detail.setImageResource(R.mipmap.x_icon_find_certification_particulars)
                txt_detail.setTextColor(Color.parseColor("#999999"))
                img_certification.setImageResource(R.mipmap.x_icon_find_certification_pressed)
                txt_certification.setTextColor(Utils.color(R.color.app_1))
                img_question.setImageResource(R.mipmap.x_icon_find_question_particulars)
                txt_question.setTextColor(Color.parseColor("#999999"))
                if (certificationFragment == null) {
                    // Created lazily on the first tap of this tab, using the majorId read in
                    // onCreate.
                    certificationFragment = ProfessionCertificationFragment.newInstance(majorId)
                }
                attachFragment(certificationFragment, "certificationFragment")
            }
        }
        view_question.setOnClickListener {
            if (currentShow == null || currentShow != questionFragment) {
                img_detail.setImageResource(R.mipmap.x_icon_find_certification_particulars)
                txt_detail.setTextColor(Color.parseColor("#999999"))
                img_certification.setImageResource(R.mipmap.x_icon_find_certification)
                txt_certification.setTextColor(Color.parseColor("#999999"))
                img_question.setImageResource(R.mipmap.x_icon_find_question_particulars_pressed)
                txt_question.setTextColor(Utils.color(R.color.app_1))
                if (questionFragment == null) {
                    questionFragment = ProfessionQuestionFragment.newInstance(majorId)
                }
                attachFragment(questionFragment, "questionFragment")
            }
        }
    }

    private fun attachFragment(mFragment: Fragment?, tag: String) {
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        var f: Fragment? = mFragment
        //首先获取指定标签的Fragment
        val targetFragment = fm.findFragmentByTag(tag)
        if (targetFragment != null) {
            transaction.attach(targetFragment)
            f = targetFragment
        } else {
            transaction.add(R.id.main_view, f, tag)
        }
        // Both fragments stay in the manager, so switching tabs only toggles visibility and keeps
        // each fragment's state.
        transaction.hide(currentShow).show(f)
        // The hidden fragment has its menu and user-visible hint set to false, the shown one to true.
        if (f !== currentShow) {
            currentShow?.setMenuVisibility(false)
            currentShow?.setUserVisibleHint(false)
            f?.setMenuVisibility(true)
            f?.setUserVisibleHint(true)
        }
        // Updated before the commit, so the next click compares against the fragment that is about
        // to be shown.
        currentShow = f
        transaction.commitAllowingStateLoss()
        // Applies the switch at once, so the following tab click sees the new fragment under its
        // tag.
        fm.executePendingTransactions()
    }
}
