/*
 * Shows a paged, pull-to-refresh list of projects for one job id passed in the launching intent.
 * onCreate reads the id, sets up the recycler view with the item layout and ViewHolder, then
 * starts a refresh. fetchData sends a ProjectListRequest for currentPage. Its success callback
 * resets the list and header on page 1, appends rows and advances the page. Each ViewHolder binds
 * one JobMapProjectBean. jobId, currentPage and dataList are the state shared between fetchData
 * and its callbacks.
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
import com.callato.caibeitv.entity.JobMapProjectBean
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshBase
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshRecyclerView
import com.callato.caibeitv.image.ImageLoader
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.network.request.project.ProjectListRequest
import com.callato.caibeitv.utils.ToastUtils
import kotlin.jvm.JvmStatic

class JobMapProjectListActivity: RecycleViewBaseActivity() {
    /**
     * Set in onCreate before startRefresh is called, and read by every page request in fetchData.
     */
    private var jobId: String = ""

    companion object {
        private const val JOB_ID = "job_id"

        @JvmStatic
        fun start(context: Context, job: String) {
            val i = Intent(context, JobMapProjectListActivity::class.java)
            i.putExtra(JOB_ID, job)
            context.startActivity(i)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.gartaria.zrx.R.layout.activity_job_map_list)

        // The extra is asserted non-null with !!, so an intent without JOB_ID makes onCreate throw
        // a NullPointerException.
        jobId = intent.getStringExtra(JOB_ID)!!

        val txtTilte = findViewById<TextView>(R.id.title_txt)
        // The title starts blank and is filled in from the first page's response.
        txtTilte.text = ""

        val recycleView = findViewById<PullToRefreshRecyclerView>(R.id.recycle_view)
        initRecyclerView(recycleView)

        setItemLayout(com.gartaria.zrx.R.layout.item_job_map_project, JobMapProjectListActivity.ViewHolder::class.java)
        startRefresh()
    }

    override fun fetchData() {
        // currentPage is passed when the request is built, while the callbacks read the activity's
        // current dataList and currentPage when they run.
        val request = object : ProjectListRequest(jobId, currentPage) {
            override fun onSuccess(datas: MutableList<JobMapProjectBean>, showProgress: Boolean, total: Int, progress: Int, title: String) {
                stopRefresh()
                // Page 1 is a fresh load: old rows are dropped, and the title, refresh mode and
                // progress header are reset from this response. An empty title falls back to the
                // project_info string.
                if (currentPage == 1) {
                    dataList.clear()
                    val txtTilte = findViewById<TextView>(R.id.title_txt)
                    txtTilte?.apply {
                        txtTilte.text = if (title.isEmpty()) getString(com.gartaria.zrx.R.string.project_info) else title
                    }
                    setRefreshMode(PullToRefreshBase.Mode.BOTH)
                    if (showProgress)
                        showProgress(progress, total)
                }

                // An empty page switches to pull-from-start only, so no further pages are pulled
                // up. A non-empty page advances currentPage; for example, page 1 with 10 items
                // sets it to 2 for the next load.
                if (datas.size == 0) {
                    setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START)
                } else {
                    dataList.addAll(datas)
                    currentPage++
                }

                // This check comes after appending, so showEmptyView is called only when no rows
                // have been loaded at all.
                if (dataList.size == 0) {
                    showEmptyView()
                }

                notifyDataChanged()
            }

            // currentPage is left unchanged on failure, so the next refresh or pull asks for the
            // same page again.
            override fun onGetFail(msg: String) {
                ToastUtils.showSingletonToast(msg)
                stopRefresh()
            }
        }
        RequestManager.getInstance().execute(request)
    }

    private fun showProgress(count: Int, max: Int) {
        val progressView = findViewById<LinearLayout>(R.id.view_progress_bar)
        progressView?.visibility = View.VISIBLE
        val txtProgress = findViewById<TextView>(R.id.tv_progress)
        txtProgress?.apply {
            txtProgress.text = "$count/$max"
        }
        val progressBar = findViewById<ProgressBar>(R.id.pb_progress)
        // ProgressBar clamps progress to its max, so max is set before progress. For example,
        // a count of 3 and a max of 10 show "3/10" with the bar at 3 of 10.
        progressBar.max = max
        progressBar.progress = count
    }

    /**
     * Child views are looked up once in the constructor and reused on every rebind of a recycled
     * row.
     */
    class ViewHolder : RecycleViewBaseActivity.BaseViewHolder {
        val imgCover: ImageView
        val imgLock: ImageView
        val imgLabel: ImageView
        val tvTitle: TextView
        val tvDesc: TextView
        val tvSubDesc: TextView
        val viewDeliverTop: View

        constructor(itemView: View):super(itemView) {
            imgCover = itemView.findViewById(com.gartaria.zrx.R.id.img_cover)
            imgLock = itemView.findViewById(com.gartaria.zrx.R.id.img_lock)
            imgLabel = itemView.findViewById(com.gartaria.zrx.R.id.img_label)
            tvTitle = itemView.findViewById(com.gartaria.zrx.R.id.tv_title)
            tvDesc = itemView.findViewById(com.gartaria.zrx.R.id.tv_desc)
            tvSubDesc = itemView.findViewById(com.gartaria.zrx.R.id.tv_sub_desc)
            viewDeliverTop = itemView.findViewById(com.gartaria.zrx.R.id.view_deliver_top)
        }

        /**
         * Items that are not a JobMapProjectBean are left as they were. Because rows are recycled,
         * visibilities are set on each bind.
         */
        override fun bindView(bean: Any, position: Int) {
            if (bean is JobMapProjectBean) {
                ImageLoader.loadImage(imgCover, bean.image_cover, com.gartaria.zrx.R.mipmap.bg_card_img)
                tvTitle.text = bean.title
                if (bean.status > 0) imgLabel.visibility = View.VISIBLE else imgLabel.visibility = View.GONE
                tvDesc.text = bean.introduction
                tvSubDesc.text = tvSubDesc.context.getString(com.gartaria.zrx.R.string.project_suj_date, bean.created_date, bean.rlearn_day)
                // 锁
                viewDeliverTop.visibility = View.GONE
                if (bean.on_guard) {
                    imgLock.visibility = View.GONE
                    if (position == 0) {
                        viewDeliverTop.visibility = View.VISIBLE
                    }
                }
                // This check runs after the on_guard branch, so the lock icon's final visibility
                // follows lock alone.
                if (!bean.lock) {
                    imgLock.visibility = View.GONE
                } else {
                    imgLock.visibility = View.VISIBLE
                }
                // Status values 1 to 6 pick a label image, and any other value hides the label. A
                // status above 6 is therefore hidden here, even though the earlier status check
                // made it visible.
                when (bean.status) {
                    1 -> imgLabel.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_not_learning)
                    2 -> imgLabel.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_learning)
                    3 -> imgLabel.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_have_learned)
                    4 -> imgLabel.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_not_start)
                    5 -> imgLabel.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_ongoing)
                    6 -> imgLabel.setImageResource(com.gartaria.zrx.R.mipmap.x_img_map_has_down)
                    else -> imgLabel.visibility = View.GONE
                }
                // 点击事件
                itemView.setOnClickListener {
                    // A tap on an unlocked project opens ProjectDetailActivity with the bean id
                    // and 0. A tap on a locked project only shows a toast.
                    if (!bean.lock) ProjectDetailActivity.start(itemView.context, bean.id, 0) else ToastUtils.showMismatchToast()
                }
            }
        }
    }
}
