/*
 * Shows a paged, pull-to-refresh list of training items for the job id passed in the launching
 * intent. onCreate reads that id, attaches the recycler view and calls startRefresh; fetchData
 * sends one JobMapTrainRequest per page and its callbacks update the shared list, page counter and
 * refresh mode. The first page's response also sets the title, the row layout and the optional
 * progress bar. Its isOpen flag picks between two holders that map the same status codes 1 to 6 to
 * label images: ViewHolder rows open a detail screen and ViewLockHolder rows ignore taps.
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
import com.callato.caibeitv.image.ImageLoader
import com.callato.caibeitv.entity.JobMapTrainBean
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshBase
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshRecyclerView
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.net.http.request.JobMapTrainRequest
import com.callato.caibeitv.utils.ToastUtils

/**
 * 地图职业培训
 *
 */
class JobMapTrainListActivity : RecycleViewBaseActivity() {
    /**
     * Empty until onCreate reads the intent extra; every request built by fetchData uses it.
     */
    private var jobId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(com.gartaria.zrx.R.layout.activity_job_map_list)
        // The !! throws if the activity is launched without the JOB_ID extra; start() always
        // supplies it.
        jobId = intent.getStringExtra(JOB_ID)!!

        // The title stays blank until the first page arrives and fills it in.
        findViewById<TextView>(R.id.title_txt).text = ""
        initRecyclerView(findViewById<PullToRefreshRecyclerView>(R.id.recycle_view))
        startRefresh()
    }

    override fun fetchData() {
        // The page number is read when the request is built, and again inside onSuccess to decide
        // whether this is the first page.
        val request = object : JobMapTrainRequest(jobId, getCurrentPage()) {
            override fun onSuccess(list: MutableList<JobMapTrainBean>, isOpen: Boolean, showProgressBar: Boolean, total: Int, progress: Int, pageTitle: String) {
                stopRefresh()

                // Only page 1 clears the list and chooses layout and header; later pages just
                // append, so the first page's isOpen decides the layout for the whole list.
                if (getCurrentPage() == 1) {
                    (findViewById<TextView>(R.id.title_txt))?.text = if (pageTitle.isEmpty()) getString(com.gartaria.zrx.R.string.train_info) else pageTitle
                    getDataList().clear()

                    // BOTH re-enables loading more from the end after a refresh; an empty page
                    // below narrows it back.
                    setRefreshMode(PullToRefreshBase.Mode.BOTH)
                    if (isOpen) {
                        setItemLayout(com.gartaria.zrx.R.layout.item_job_map_train_1, ViewHolder::class.java)

                    } else {
                        setItemLayout(com.gartaria.zrx.R.layout.item_job_map_train_2, ViewLockHolder::class.java)
                    }

                    if (showProgressBar) {
                        showProgress(progress, total)
                    }
                }

                // An empty page ends paging: pulling from the end is turned off and the counter is
                // not advanced, e.g. if page 3 comes back empty, the counter stays at 3.
                if (list.isEmpty()) {
                    setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START)
                } else {
                    getDataList().addAll(list)

                    // The counter only moves after a non-empty page, e.g. page 1 with items makes
                    // the next fetch ask for page 2.
                    setCurrentPage(getCurrentPage() + 1)

                }

                // The empty view appears only when the whole list is empty, such as when page 1
                // returns nothing.
                if (getDataList().size == 0) {
                    showEmptyView()
                }

                notifyDataChanged()
            }

            // The list and page counter are left untouched, so the next refresh or load requests
            // the same page again.
            override fun onGetFail(msg: String) {
                ToastUtils.showSingletonToast(msg)
                stopRefresh()
            }
        }

        RequestManager.getInstance().execute(request)
    }

    companion object {
        private const val JOB_ID = "job_id"

        @JvmStatic
        fun start(mContext: Context, job: String) {
            val intent = Intent(mContext, JobMapTrainListActivity::class.java)
            intent.putExtra(JOB_ID, job)
            mContext.startActivity(intent)
        }
    }

    /**
     * Row holder used when the first page reports isOpen; tapping a row opens the training detail.
     */
    class ViewHolder(itemView: View) : RecycleViewBaseActivity.BaseViewHolder(itemView) {
        val img_cover = itemView.findViewById<ImageView>(com.gartaria.zrx.R.id.img_cover)
        val img_label = itemView.findViewById<ImageView>(com.gartaria.zrx.R.id.img_label)
        val tv_title = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_title)
        val tv_teacher = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_teacher)
        val tv_time = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_time)
        val view_deliver_top = itemView.findViewById<View>(com.gartaria.zrx.R.id.view_deliver_top)

        override fun bindView(bean: Any, position: Int) {
            if (bean is JobMapTrainBean) {
                ImageLoader.loadImage(img_cover, bean.cover, com.gartaria.zrx.R.mipmap.bg_card_img)
                tv_title.text = bean.title
                tv_teacher.text = tv_teacher.context.getString(com.gartaria.zrx.R.string.train_teacher, bean.teacher)
                tv_time.text = bean.start_date + " - " + bean.end_date

                // Any positive status shows the label first, but the else branch hides it again
                // for codes outside 1 to 6, e.g. status 7 ends up GONE.
                img_label.visibility = if (bean.status > 0) View.VISIBLE else View.GONE
                // The top spacer shows only above the first row, so it is drawn once per list.
                view_deliver_top.visibility = if (position == 0) View.VISIBLE else View.GONE

                when (bean.status) {
                    1 -> img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_not_participate)
                    2 -> img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_participate)
                    3 -> img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_have_participate)
                    4 -> img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_not_start)
                    5 -> img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_ongoing)
                    6 -> img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_has_down)
                    else -> img_label.visibility = View.GONE
                }

                itemView.setOnClickListener {
                    // Passes the bean's id together with the fixed arguments 1 and null.
                    TrainingDetailActivity.start(itemView.context, bean.id, 1, null)
                }
            }
        }

    }

    /**
     * Holder for the locked layout; its label is the view with id img_icon, and start and end
     * dates are shown separately.
     */
    class ViewLockHolder(itemView: View) : RecycleViewBaseActivity.BaseViewHolder(itemView) {
        val img_cover = itemView.findViewById<ImageView>(com.gartaria.zrx.R.id.img_cover)
        val img_label = itemView.findViewById<ImageView>(com.gartaria.zrx.R.id.img_icon)
        val tv_title = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_title)
        val tv_teacher = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_teacher)
        val tv_start_time = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_start_time)
        val tv_end_time = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_end_time)

        override fun bindView(bean: Any, position: Int) {
            if (bean is JobMapTrainBean) {
                ImageLoader.loadImage(img_cover, bean.cover, com.gartaria.zrx.R.mipmap.bg_default_all_course)
                tv_title.text = bean.title
                tv_teacher.text = tv_teacher.context.getString(com.gartaria.zrx.R.string.train_teacher, bean.teacher)
                tv_start_time.text = tv_start_time.context.getString(com.gartaria.zrx.R.string.start_time_exam, bean.start_date)
                tv_end_time.text = tv_end_time.context.getString(com.gartaria.zrx.R.string.end_time_exam, bean.end_date)

                img_label.visibility = if (bean.status > 0) View.VISIBLE else View.GONE
                when (bean.status) {
                    1 -> img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_not_participate)
                    2 -> img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_participate)
                    3 -> img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_have_participate)
                    4 -> img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_not_start)
                    5 -> img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_ongoing)
                    6 -> img_label.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_has_down)
                    else -> img_label.visibility = View.GONE
                }

                // The empty listener replaces any earlier one, so tapping a locked row does
                // nothing.
                itemView.setOnClickListener { }
            }
        }
    }

    /**
     * Called only for page 1 when showProgressBar is set, and it never hides the bar again. Max is
     * set before progress, because ProgressBar clamps progress to the current max. For example,
     * progress 3 and total 10 give the text "3/10" and a bar three tenths full.
     */
    private fun showProgress(progress: Int, total: Int) {
        findViewById<LinearLayout>(R.id.view_progress_bar)?.visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_progress)?.text = "$progress/$total"
        findViewById<ProgressBar>(R.id.pb_progress).max = total
        findViewById<ProgressBar>(R.id.pb_progress).progress = progress
    }
}
