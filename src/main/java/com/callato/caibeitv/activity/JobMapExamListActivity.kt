/*
 * Shows a paged list of exam entries for one job in a pull-to-refresh list. onCreate reads the job
 * id from the launching intent, sets up the list and starts a refresh; fetchData sends a request
 * for the current page, and its callbacks fill the base activity's shared dataList. The first
 * page's reply sets the title, clears old rows, picks the row layout and holder, and may show a
 * progress bar; later pages only append. Both holders bind a JobMapExamBean to a row and turn its
 * status code into a label image, so start is the way to open this screen, since it supplies the
 * id that onCreate requires.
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

import com.gartaria.caibeitv.R
import com.callato.caibeitv.entity.JobMapExamBean
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshBase
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshRecyclerView
import com.callato.caibeitv.network.http.request.JobMapExamRequest
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.image.ImageLoader
import com.callato.caibeitv.ui.view.CircleImageView
import com.callato.caibeitv.utils.ToastUtils

class JobMapExamListActivity : RecycleViewBaseActivity() {

    companion object {

        /**
         * Intent extra key, written by start and read back in onCreate.
         */
        private const val JOB_ID = "job_id"

        /**
         * 开启一个新界面
         */
        @JvmStatic
        fun start(mContext: Context, job:String) {
            // The job id travels as a string extra; onCreate asserts it is non-null, so launching
            // without it throws.
            val intent = Intent(mContext, JobMapExamListActivity::class.java)
            intent.putExtra(JOB_ID, job)
            mContext.startActivity(intent)
        }
    }


    /**
     * Filled once in onCreate and sent with every page request.
     */
    private var jobId:String = ""

    /**
     * Shows the progress strip as "completed/total", e.g. 3 and 10 give "3/10"; max is set before
     * progress so the value is not clamped against an older, smaller max.
     */
    private fun showProgress(process_complete:Int,process_count:Int) {
        findViewById<LinearLayout>(R.id.view_progress_bar)?.visibility = View.VISIBLE
        findViewById<TextView?>(R.id.tv_progress)?.text = process_complete.toString() + "/" + process_count
        findViewById<ProgressBar>(R.id.pb_progress).max = process_count
        findViewById<ProgressBar>(R.id.pb_progress).progress = process_complete
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.gartaria.zrx.R.layout.activity_job_map_list)

        // Non-null assertion: a missing extra throws a NullPointerException here.
        jobId = intent.getStringExtra(JOB_ID)!!
        val mTitleTxt = findViewById<TextView>(R.id.title_txt)
        // Title stays blank until the first page arrives with its own title.
        mTitleTxt.text = ""

        val mRecycleView = findViewById<PullToRefreshRecyclerView>(R.id.recycle_view)
        initRecyclerView(mRecycleView)
        startRefresh()
    }

    /**
     * 获取数据
     */
    override fun fetchData() {
        super.fetchData()

        // The page number is taken when the request is built, so the reply belongs to that page.
        val request = object : JobMapExamRequest(jobId, getCurrentPage()) {
            override fun onGetSuccess(list: List<JobMapExamBean>, isCourse: Boolean, hasProgress: Boolean, allCount: Int, completeCount: Int, page_title: String) {

                // The refresh indicator stops first, whatever the reply holds.
                stopRefresh()
                // Page 1 means a fresh load, so old rows are dropped and the list setup is redone.
                if (getCurrentPage() == 1) {
                    val mTitleTxt = findViewById<TextView>(R.id.title_txt)
                    // An empty title from the server falls back to the exam_info string.
                    mTitleTxt?.text = if (page_title.isEmpty()) getString(com.gartaria.zrx.R.string.exam_info) else page_title
                    dataList.clear()
                    // Both directions are re-enabled because an earlier empty page may have
                    // limited the list to pull-from-start.
                    setRefreshMode(PullToRefreshBase.Mode.BOTH)
                    // isCourse chooses the course layout with ViewHolder; otherwise the exam
                    // layout with ViewLockHolder.
                    if (isCourse) {
                        setItemLayout(com.gartaria.zrx.R.layout.item_job_map_course, ViewHolder::class.java)
                    } else {
                        setItemLayout(com.gartaria.zrx.R.layout.item_job_map_exam_list, ViewLockHolder::class.java)
                    }
                    if (hasProgress) {
                        showProgress(completeCount,allCount)
                    }

                }

                // An empty page means nothing more to load, so pulling from the end is turned off
                // and the page number is left as it is.
                if (list.size == 0) {
                    setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START)
                } else {
                    // Rows are appended and the page moves on, e.g. after page 2 returns rows the
                    // next request asks for page 3.
                    dataList.addAll(list)
                    setCurrentPage(getCurrentPage() + 1)
                }

                // The empty view is shown only when no rows are held at all, not on every empty
                // page.
                if (dataList.size == 0) {
                    showEmptyView()
                }
                notifyDataChanged()
            }

            // On failure the message is shown and refresh stops; dataList and the page number stay
            // unchanged.
            override fun onGetFail(msg: String) {
                ToastUtils.showSingletonToast(msg)
                stopRefresh()
            }
        }
        RequestManager.getInstance().execute(request)
    }

    /**
     * Binds rows of the course layout; the count, teacher head and sub-description views are
     * always hidden.
     */
    class ViewHolder(itemView: View) : RecycleViewBaseActivity.BaseViewHolder(itemView) {
        val img_cover = itemView.findViewById<ImageView>(com.gartaria.zrx.R.id.img_cover)
        val img_label = itemView.findViewById<ImageView>(com.gartaria.zrx.R.id.img_label)
        val tv_title = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_title)
        val tv_num = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_num)
        val tv_desc = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_desc)
        val img_teacher_head = itemView.findViewById<CircleImageView>(com.gartaria.zrx.R.id.img_teacher_head)
        val tv_sub_desc = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_sub_desc)
        val view_deliver_top = itemView.findViewById<View>(com.gartaria.zrx.R.id.view_deliver_top)

        override fun bindView(bean: Any, position: Int) {
            if (bean is JobMapExamBean) {
                ImageLoader.loadImage(img_cover, bean.cover, com.gartaria.zrx.R.mipmap.bg_card_img)
                tv_title.text = bean.title
                // Codes of 0 or below hide the label here; codes above 6 are shown at first but
                // hidden again by the else branch below.
                img_label.visibility = if (bean.status > 0) View.VISIBLE else View.GONE
                tv_num.visibility = View.GONE
                tv_desc.text = tv_desc.context.getString(com.gartaria.zrx.R.string.start_time_exam, bean.start_date)
                img_teacher_head.visibility = View.GONE
                tv_sub_desc.visibility = View.GONE
                // The top divider appears only above the first row.
                view_deliver_top.visibility = if (position == 0) View.VISIBLE else View.GONE

                // Each status code from 1 to 6 selects its own label image.
                when (bean.status) {
                    1 -> {
                        // 未参加状态：
                        img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_not_participate)
                    }
                    2 -> {
                        img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_have_through)
                    }
                    3 -> {
                        // 已及格
                        img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_through)
                    }
                    4 -> {
                        // 未开始
                        img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_not_start)
                    }
                    5 -> {
                        // 正在进行
                        img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_ongoing)
                    }
                    6 -> {
                        // 未及格
                        img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_has_down)
                    }
                    else -> {
                        img_label.visibility = View.GONE
                    }
                }

                // The listener is set again on every bind because holders are reused; a tap opens
                // the exam detail screen for this bean's id.
                itemView.setOnClickListener {
                    ExaminationDetailActivity.start(null, itemView.context, bean.id)
                }
            }
        }
    }

    /**
     * Binds rows of the exam layout; its label is the img_icon view and it uses a different
     * default cover than ViewHolder.
     */
    class ViewLockHolder(itemView: View) : RecycleViewBaseActivity.BaseViewHolder(itemView) {
        val img_cover = itemView.findViewById<ImageView>(com.gartaria.zrx.R.id.img_cover)
        val img_label = itemView.findViewById<ImageView>(com.gartaria.zrx.R.id.img_icon)
        val tv_title = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_title)
        val tv_desc = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_desc)
        val tv_start_time = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_start_time)

        override fun bindView(bean: Any, position: Int) {
            if (bean is JobMapExamBean) {
                ImageLoader.loadImage(img_cover, bean.cover, com.gartaria.zrx.R.mipmap.bg_default_all_course)
                tv_title.text = bean.title
                tv_desc.text = bean.introduction
                // The start date is formatted into the start_time_exam string resource.
                tv_start_time.text = tv_desc.context.getString(com.gartaria.zrx.R.string.start_time_exam, bean.start_date)
                // Same visibility rule as ViewHolder: only positive codes up to 6 keep the label
                // shown.
                img_label.visibility = if (bean.status > 0) View.VISIBLE else View.GONE
                when (bean.status) {
                    1 -> {
                        // 未参加状态：
                        img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_not_participate)
                    }
                    2 -> {
                        img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_have_through)
                    }
                    3 -> {
                        // 已及格
                        img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_through)
                    }
                    4 -> {
                        // 未开始
                        img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_not_start)
                    }
                    5 -> {
                        // 正在进行
                        img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_ongoing)
                    }
                    6 -> {
                        // 未及格
                        img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_has_down)
                    }
                    else -> {
                        img_label.visibility = View.GONE
                    }
                }
                // The empty listener replaces any earlier one, so tapping a row of this layout
                // does nothing.
                itemView.setOnClickListener { }
            }
        }
    }
}
