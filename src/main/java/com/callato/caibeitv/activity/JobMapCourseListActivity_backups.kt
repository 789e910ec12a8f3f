/*
 * Shows a paged, pull-to-refresh list of courses for one job id that arrives as an intent extra.
 * onCreate reads the id, wires the recycler view, registers the row layout with ViewHolder and
 * starts a refresh. fetchData sends a JobCourseListRequest for the current page. On success it
 * updates the shared dataList, the paging mode and, on the first page only, the title and the
 * progress bar. ViewHolder then fills each row from a JobMapCourseBean.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.gartaria.zrx.R
import com.callato.caibeitv.image.ImageLoader
import com.callato.caibeitv.entity.JobMapCourseBean
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshBase
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshRecyclerView
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.network.http.request.JobCourseListRequest
import com.callato.caibeitv.ui.view.CircleImageView
import com.callato.caibeitv.utils.ToastUtils

class JobMapCourseListActivity_backups : RecycleViewBaseActivity() {

    companion object {
        /**
         * Key written by start and read in onCreate, so both sides always use the same name.
         */
        private const val JOB_ID_EXTRA = "job_id"

        @JvmStatic
        fun start(mContext: Context, job: String) {
            // Using start is the way to launch this screen shown here, because onCreate requires
            // the job id extra.
            val intent = Intent(mContext, JobMapCourseListActivity_backups::class.java)
            intent.putExtra(JOB_ID_EXTRA, job)
            mContext.startActivity(intent)
        }
    }

    /**
     * Stays empty until onCreate copies the extra into it, and every request sends it.
     */
    private var jobId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_map_list)

        // Throws if the activity was launched without the extra.
        jobId = intent.getStringExtra(JOB_ID_EXTRA)!!

        initRecyclerView(findViewById(com.gartaria.caibeitv.R.id.recycle_view) as PullToRefreshRecyclerView)
        // 修改title
        val titleTxt = findViewById(com.gartaria.caibeitv.R.id.title_txt) as TextView
        // Blanked here and filled in when the first page loads.
        titleTxt.text = ""
        // Registered before startRefresh so rows can be built once data arrives.
        setItemLayout(R.layout.item_job_map_course, ViewHolder::class.java)
        startRefresh()
    }

    override fun fetchData() {
        // The page number is taken when the request is built, so a later page change does not
        // affect a request already in flight.
        val request = object : JobCourseListRequest(jobId, currentPage) {
            override fun onGetSuccess(list: MutableList<JobMapCourseBean>, isShowStudyProcess: Boolean, totalClass: Int, haveLearnClass: Int, page_title: String) {
                stopRefresh()

                // Page 1 means a fresh load. The old rows are cleared, loading from both ends is
                // re-enabled, and progress is shown if the server asks for it.
                if (currentPage == 1) {
                    // 显示title
                    val titleTxt = findViewById(com.gartaria.caibeitv.R.id.title_txt) as TextView?
                    titleTxt?.apply {
                        // An empty page_title falls back to the course_list string.
                        titleTxt.text = if (page_title.length == 0) getString(R.string.course_list) else page_title
                    }

                    dataList.clear()
                    setRefreshMode(PullToRefreshBase.Mode.BOTH)
                    if (isShowStudyProcess) {
                        showProgress(haveLearnClass, totalClass)
                    }
                }

                // An empty page means there is no more data. Only pull-from-start stays on and the
                // page number is kept. Otherwise, for example, page 1 with items moves the next
                // request to page 2.
                if (list.size == 0) {
                    setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START)
                } else {
                    dataList.addAll(list)
                    setCurrentPage(currentPage + 1)
                }

                // The empty view is checked against all rows loaded so far, not just this page.
                if (dataList.size == 0) {
                    showEmptyView()
                }

                notifyDataChanged()
            }

            // On failure the list and page number stay as they were. Only the message is shown and
            // the spinner is stopped.
            override fun onGetFail(msg: String) {
                ToastUtils.showSingletonToast(msg)
                stopRefresh()
            }
        }
        RequestManager.getInstance().execute(request)
    }

    /**
     * For 3 of 10 classes learned, the text reads "3/10" and the bar gets max 10 and progress 3.
     */
    private fun showProgress(haveLearnClass: Int, totalClass: Int) {
        val viewProgress = findViewById(com.gartaria.caibeitv.R.id.view_progress_bar) as LinearLayout?
        viewProgress?.visibility = View.VISIBLE

        val tvProgress = findViewById(com.gartaria.caibeitv.R.id.tv_progress) as TextView?
        tvProgress?.text = "$haveLearnClass/$totalClass"

        (findViewById(com.gartaria.caibeitv.R.id.pb_progress) as ProgressBar).max = totalClass
        (findViewById(com.gartaria.caibeitv.R.id.pb_progress) as ProgressBar).progress = haveLearnClass
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {

        val img_cover = itemView.findViewById(R.id.img_cover) as ImageView // 封面
        val img_label = itemView.findViewById(R.id.img_label) as ImageView // 状态
        val tv_title = itemView.findViewById(R.id.tv_title) as TextView // 标题
        val tv_num = itemView.findViewById(R.id.tv_num) as TextView // 课程数
        val tv_desc = itemView.findViewById(R.id.tv_desc) as TextView // 课程简介
        val img_teacher_head = itemView.findViewById(R.id.img_teacher_head) as CircleImageView // 教师头像
        val tv_sub_desc = itemView.findViewById(R.id.tv_sub_desc) as TextView // 老师信息
        val view_deliver_top = itemView.findViewById<View>(R.id.view_deliver_top)

        override fun bindView(bean: Any, position: Int) {
            // Items that are not course beans leave the row unchanged.
            if (bean !is JobMapCourseBean) {
                return
            }
            ImageLoader.loadImage(img_cover, bean.image_cover, R.mipmap.bg_card_img)
            tv_title.text = bean.title
            // Status 1 to 3 picks an icon in the when below. Zero or below hides the label, and so
            // does any other positive value, through the else branch.
            img_label.visibility = if (bean.status > 0) View.VISIBLE else View.GONE

            tv_num.apply {
                tv_num.text = tv_num.context.getString(R.string.course_total, bean.class_count)
            }
            tv_desc.text = bean.introduction
            ImageLoader.loadImage(img_teacher_head, bean.teacher_thumb, R.mipmap.ic_card_head)

            // Reset first because rows are recycled, so a divider shown earlier must not carry
            // over.
            view_deliver_top.visibility = View.GONE
            // On-guard courses show only the teacher name, and only the first row gets a top
            // divider.
            if (bean.on_guard) {
                tv_sub_desc.text = bean.teacher_name
                // 值班时第一项显示顶部分割线
                if (position == 0) {
                    view_deliver_top.visibility = View.VISIBLE
                }
            } else {
                // 正常的课程信息：老师名称+课程数
                tv_sub_desc.text = tv_sub_desc.context.getString(R.string.teacher_name_and_watch_times,
                        bean.teacher_name, bean.class_count)
            }

            // 状态/标签
            when (bean.status) {
                1 -> img_label.setImageResource(R.mipmap.x_img_map_not_learning)
                2 -> img_label.setImageResource(R.mipmap.x_img_map_learning)
                3 -> img_label.setImageResource(R.mipmap.x_img_map_have_learned)
                else -> img_label.visibility = View.GONE
            }

            // Tapping the row opens the course detail for this bean's id.
            itemView.setOnClickListener { CourseDetailActivity.start(itemView.context, bean.id) }
        }

    }
}
