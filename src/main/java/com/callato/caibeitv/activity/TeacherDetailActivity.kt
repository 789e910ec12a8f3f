/*
 * Shows one teacher's profile header above a paged list of that teacher's courses. onCreate takes
 * the teacher from the launching intent, sets up the list through the base class with ViewHolder
 * as the row type, binds the header and starts a refresh. fetchData asks for the page numbered
 * currentPage and merges the result into dataList, while an app bar offset listener decides when
 * the list may be pulled from either end. The Launcher companion shows a loading dialog and starts
 * a teacher-details request, handing the dialog to its callback.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.gartaria.zrx.R
import com.callato.caibeitv.entity.IndustryCourseBean
import com.callato.caibeitv.entity.TeacherInfoBean
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshBase
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.net.request.callback.CourseListCallback
import com.callato.caibeitv.image.ImageLoader
import com.callato.caibeitv.ui.view.dialog.LoadingDialog
import com.callato.caibeitv.utils.ToastUtils
import com.callato.caibeitv.utils.Utils
import kotlinx.android.synthetic.main.activity_teacher_detail.*

class TeacherDetailActivity : RecycleViewBaseActivity() {

    // Set once in onCreate; fetchData and bindTeacherHeader both read it, and fetchData relies on
    // it being set before the first refresh.
    private var teacherInfo: TeacherInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read under teacherInfoKey, the same key that the Launcher companion holds.
        teacherInfo = intent.getSerializableExtra(teacherInfoKey) as TeacherInfoBean
        if (teacherInfo == null) {
            ToastUtils.showSingletonToast(R.string.data_error)
            finish()
            return
        }

        // The layout is inflated only after the teacher was found, so the activity closes without
        // building any views when it is missing.
        setContentView(R.layout.activity_teacher_detail)

        immersionBar?.reset()?.titleBar(tv_title)?.init()

        initRecyclerView(recycle_view)
        setItemLayout(R.layout.item_community_category_recommend_course, ViewHolder::class.java)

        // The header is bound before startRefresh so that the profile shows while the first page
        // is loading.
        bindTeacherHeader()
        startRefresh()
    }

    private fun bindTeacherHeader() {
        txt_introduce.text = teacherInfo?.introduce
        tv_name.text = teacherInfo?.name
        tv_teacher_title.text = teacherInfo?.level_title
        ImageLoader.loadImage(riv_user_head, teacherInfo!!.avatar_thumb, R.mipmap.ic_teacher_head)

        // header offset listener
        appbar_layout.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                // An offset of 0 means the app bar is fully expanded, so pulling to refresh is
                // only allowed once the header is completely in view.
                if (verticalOffset == 0 && recycle_view != null) {
                    recycle_view.setCanPullFromStart(true)
                } else {
                    recycle_view?.setCanPullFromStart(false)
                }

                // Pulling to load more needs the bar fully collapsed: with totalScrollRange 300,
                // an offset of -300 enables it, while -120 disables pulling from both ends.
                if (Math.abs(verticalOffset) >= appBarLayout!!.totalScrollRange && recycle_view != null) {
                    recycle_view.setCanPullFromEnd(true)
                } else {
                    recycle_view?.setCanPullFromEnd(false)
                }
            }
        })
    }

    override fun fetchData() {
        RequestManager.getInstance().execute(
                object : CourseListCallback(teacherInfo!!.id, currentPage) {
                    override fun onGetSuccess(items: ArrayList<IndustryCourseBean>) {
                        // The refresh indicator is stopped first on both the success path and the
                        // failure path.
                        recycle_view?.onRefreshComplete()
                        // Page 1 replaces the list instead of appending to it and sets the mode
                        // back to BOTH, which re-enables loading more after an earlier empty page.
                        if (currentPage == 1) {
                            setRefreshMode(PullToRefreshBase.Mode.BOTH)
                            dataList.clear()
                        }
                        dataList.addAll(items)
                        // An empty page ends paging: pulling from the end is turned off and
                        // currentPage is not advanced, so a later load asks for the same page
                        // again.
                        if (items.size == 0) {
                            setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START)
                        } else {
                            currentPage++
                        }
                        // For example, if page 1 returns no items, the list is cleared and stays
                        // empty, the mode becomes PULL_FROM_START and the empty view with no_data
                        // is shown.
                        if (dataList.isEmpty()) {
                            showEmptyView()
                            tv_tips?.text = getString(R.string.no_data)
                        }
                        notifyDataChanged()
                    }

                    // On failure, dataList and currentPage are left unchanged, so the next pull
                    // asks for the same page again.
                    override fun onGetFail(errMsg: String) {
                        recycle_view?.onRefreshComplete()
                        ToastUtils.showSingletonToast(errMsg)
                    }
                }
        )
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val ivCourseIcon: ImageView
        val tvCourseTitle: TextView
        val tvPrice: TextView
        val tvTeacherName: TextView
        val tvStudyCount: TextView
        val tvCourseContent: TextView

        /**
         * Child views are looked up once here, not on every bind.
         */
        init {
            ivCourseIcon = itemView.findViewById(R.id.iv_course_icon) as ImageView
            tvCourseTitle = itemView.findViewById(R.id.tv_course_title) as TextView
            tvPrice = itemView.findViewById(R.id.tv_price) as TextView
            tvTeacherName = itemView.findViewById(R.id.tv_teacher_name) as TextView
            tvStudyCount = itemView.findViewById(R.id.tv_study_count) as TextView
            tvCourseContent = itemView.findViewById(R.id.tv_course_content) as TextView
        }

        override fun bindView(bean: Any, position: Int) {
            // Rows whose data is not an IndustryCourseBean are left as they are.
            if (bean !is IndustryCourseBean) {
                return
            }

            // Each branch sets visibility explicitly so that a reused row does not keep the
            // previous course's state.
            if (bean.showCover) {
                ivCourseIcon.visibility = View.VISIBLE
                ImageLoader.loadImage(ivCourseIcon, bean.cover_url, R.mipmap.bg_card_img)
            } else {
                ivCourseIcon.visibility = View.GONE
            }

            tvCourseTitle.text = bean.title

            if (!bean.showPrice) {
                tvPrice.visibility = View.GONE
            } else {
                tvPrice.visibility = View.VISIBLE
                // A price of 0 shows the free label inside price_box, while any other price clears
                // the background and is shown after the fullwidth yen sign.
                if (bean.price == 0) {
                    tvPrice.setBackgroundResource(R.drawable.price_box)
                    tvPrice.setText(R.string.free)
                    tvPrice.setTextColor(ContextCompat.getColor(tvPrice.context, R.color.app_1))
                } else {
                    tvPrice.background = null
                    tvPrice.text = "\uFFE5" + Utils.formatPrice(bean.price)
                    tvPrice.setTextColor(
                            ContextCompat.getColor(tvPrice.context, R.color.yellows_1))
                }
            }
            tvCourseContent.text = bean.describe

            if (bean.showTeacher) {
                tvTeacherName.visibility = View.VISIBLE
                tvTeacherName.text = bean.teacher_name
            } else {
                // INVISIBLE keeps the space for the name, unlike the GONE used for the cover and
                // price.
                tvTeacherName.visibility = View.INVISIBLE
            }

            if (bean.showStatus) {
                tvStudyCount.visibility = View.VISIBLE
                tvStudyCount.text = bean.status_name
            } else {
                tvStudyCount.visibility = View.INVISIBLE
            }

            // If Utils.processUrlJump returns false for the link, the update_tips toast is shown.
            itemView.setOnClickListener {
                if (!Utils.processUrlJump(itemView.context, bean.link)) {
                    ToastUtils.showSingletonToast(R.string.update_tips)
                }
            }
        }
    }

    companion object Launcher {
        private val teacherInfoKey = "TeacherInfoBean"

        @JvmStatic
        fun fetchTeacherInfo(mContext: Context, teacherId: String) {
            // The dialog is shown before the request starts and is passed to TeacherDetailCallback
            // together with the context and the teacher id, which is passed twice.
            val mLoadingDialog = LoadingDialog.create(mContext)
            mLoadingDialog.show()
            RequestManager.getInstance().execute(
                    TeacherDetailCallback(mLoadingDialog, mContext, teacherId, teacherId))
        }
    }
}
