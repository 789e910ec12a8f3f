/*
 * Shows a teacher's profile from the TeacherInfoBean passed in the launching Intent: a header with
 * name, title, avatar, counts and a collapsible introduction, and a TabLayout bound to a ViewPager
 * of fragments. Callers go through showActivity, which shows a LoadingDialog and hands a
 * TeacherLoadTask to RequestManager along with that dialog. onCreate stores the bean before
 * initView and the adapter read it, so that order must hold. The pager's page count, fragments and
 * tab titles all branch on show_ability and must stay in step.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.widget.RelativeLayout
import android.widget.TextView

import com.gartaria.caibeitv.R
import com.callato.caibeitv.entity.TeacherInfoBean
import com.callato.caibeitv.statistics.event.EventLogger
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.fragment.TeacherCourseCommentFragment
import com.callato.caibeitv.fragment.TeacherCourseListFragment
import com.callato.caibeitv.fragment.TeacherRadarMapFragment
import com.callato.caibeitv.ui.view.CircleImageView
import com.callato.caibeitv.ui.view.ExpandableTextViewNew
import com.callato.caibeitv.ui.view.dialog.LoadingDialog
import com.callato.caibeitv.image.ImageLoader
import com.callato.caibeitv.utils.Constant
import com.callato.caibeitv.utils.DeviceInfoUtil
import com.callato.caibeitv.utils.ToastUtils
import com.callato.caibeitv.utils.Utils

import kotlin.jvm.JvmStatic

class TeacherDetailActivityNew : BaseActivity() {

  /**
   * Assigned once in onCreate. Later reads use !!, which relies on onCreate finishing first when
   * the bean is null.
   */
  private var mInfoBean: TeacherInfoBean? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    mInfoBean = intent.getSerializableExtra(TEACHER_INFO) as TeacherInfoBean

    // Returning before setContentView means initView and the adapter never run without data.
    if (mInfoBean == null) {
      ToastUtils.showSingletonToast(com.gartaria.zrx.R.string.data_error)
      finish()
      return
    }

    setContentView(com.gartaria.zrx.R.layout.activity_teacher_detail_new)

    // The safe-call chain skips the whole bar setup when immersionBar is null.
    immersionBar?.reset()?.titleBar(findViewById<RelativeLayout>(R.id.tv_title))?.init()
    initView()
  }

  override fun onStart() {
    super.onStart()
    // onStart and onStop use the same event id and this class name, so each page-start is paired
    // with a page-stop.
    EventLogger.event("101100020001").onPageStart(this.javaClass.name)
  }

  override fun onStop() {
    super.onStop()
    EventLogger.event("101100020001").onPageStop(this.javaClass.name)
  }

  private fun initView() {
    val adapter = ViewPagerAdapter(supportFragmentManager)
    findViewById<ViewPager>(R.id.viewpager).adapter = adapter
    findViewById<TabLayout>(R.id.tab_layout).setupWithViewPager(findViewById<ViewPager>(R.id.viewpager))
    // No more than three pages ever exist, so a limit of 3 keeps every tab's fragment alive while
    // swiping.
    findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 3
    // The text width is the screen width minus 55dp converted to pixels. For example, a 1080px
    // screen at density 3 gives 1080 - 165 = 915px.
    val txtW = Constant.SCREEN_WIDTH - DeviceInfoUtil.dip2px(this, 22f + 33f)
    findViewById<ExpandableTextViewNew>(R.id.txt_introduce).initWidth(txtW)
    findViewById<ExpandableTextViewNew>(R.id.txt_introduce).setMaxLines(2)
    findViewById<ExpandableTextViewNew>(R.id.txt_introduce).setHasAnimation(true)
    findViewById<ExpandableTextViewNew>(R.id.txt_introduce).setCloseInNewLine(true)
    findViewById<ExpandableTextViewNew>(R.id.txt_introduce).setOpenSuffixColor(
        ContextCompat.getColor(this,
            com.gartaria.zrx.R.color.white))
    findViewById<ExpandableTextViewNew>(R.id.txt_introduce).setCloseSuffixColor(
        ContextCompat.getColor(this,
            com.gartaria.zrx.R.color.white))
    findViewById<ExpandableTextViewNew>(R.id.txt_introduce).originalText = mInfoBean?.introduce

    findViewById<TextView>(R.id.tv_name).text = mInfoBean?.name
    findViewById<TextView>(R.id.tv_teacher_title).text = mInfoBean?.level_title
    ImageLoader.loadImage(findViewById<CircleImageView>(R.id.riv_user_head),
        mInfoBean!!.avatar_thumb,
        com.gartaria.zrx.R.mipmap.ic_teacher_head)
    findViewById<TextView>(R.id.tv_play_count)?.text = Utils.formatCount(mInfoBean!!.play_count)
    // duration_count is divided by 60 before formatting, so 7260 becomes 120, which is placed into
    // the teacher_watch_time string.
    findViewById<TextView>(R.id.tv_video_time)?.text =
        (getString(com.gartaria.zrx.R.string.teacher_watch_time, Utils.formatCount(mInfoBean!!.duration_count / 60)))
    findViewById<TextView>(R.id.tv_like_count)?.text = Utils.formatCount(mInfoBean!!.like_count)
  }

  companion object {
    private val TEACHER_INFO: String = "TeacherInfoBean"

    /**
     * 启动详情页
     */
    @JvmStatic
    fun showActivity(mContext: Context, teacher_id: String) {
      // The dialog is shown before the request starts. It is passed to the task together with the
      // context and teacher_id, given twice.
      val dialog = LoadingDialog.create(mContext)
      dialog.show()
      RequestManager.getInstance().execute(TeacherLoadTask(dialog, mContext, teacher_id, teacher_id))
    }
  }

  inner class ViewPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getCount(): Int {
      // With show_ability there are three pages (course list, radar map, comments). Without it
      // there are two (course list, comments).
      return if (mInfoBean!!.show_ability) 3 else 2
    }

    override fun getItem(position: Int): Fragment? {
      // Position 1 depends on show_ability, and position 2 is only requested when getCount returns
      // 3.
      when (position) {
        0 -> return TeacherCourseListFragment.newInstance(mInfoBean!!.id)
        1 -> {
          return if (mInfoBean!!.show_ability) {
            TeacherRadarMapFragment.newInstance()
          } else {
            TeacherCourseCommentFragment.newInstance(mInfoBean!!.id)
          }
        }
        2 -> return TeacherCourseCommentFragment.newInstance(mInfoBean!!.id)
        else -> return null
      }
    }

    override fun getPageTitle(position: Int): CharSequence? {
      // Each branch lists titles in the same order as getItem builds the fragments, so tabs and
      // pages line up.
      if (mInfoBean!!.show_ability) {
        when (position) {
          0 -> return getString(com.gartaria.zrx.R.string.teacher_course)
          1 -> return getString(com.gartaria.zrx.R.string.teacher_rader)
          2 -> return getString(com.gartaria.zrx.R.string.teacher_comment)
          else -> return null
        }
      } else {
        when (position) {
          0 -> return getString(com.gartaria.zrx.R.string.teacher_course)
          1 -> return getString(com.gartaria.zrx.R.string.teacher_comment)
          else -> return null
        }
      }
    }
  }
}
