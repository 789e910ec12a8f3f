/*
 * Shows a paged list of robot training tasks and opens a task's link when its row is tapped.
 * ListBaseActivity owns the list, the page counter and the pull-to-refresh control. fetchData asks
 * for the current page: page 1 clears the list and turns loading more back on. An empty page turns
 * off pulling from the end, and a non-empty page is appended and moves the counter forward.
 * ViewHolder binds each RobotTrainingListBean to a row.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.gartaria.zrx.R
import com.callato.caibeitv.entity.RobotTrainingListBean
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshBase
import com.callato.caibeitv.image.ImageLoader
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.net.http.request.RobotTrainingListCallback
import com.callato.caibeitv.utils.ToastUtils
import com.callato.caibeitv.utils.Utils

class RobotTrainingListActivity : ListBaseActivity() {

    companion object {
        @JvmStatic
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, RobotTrainingListActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitleText(getString(R.string.robot_task_list))
        setItemLayout(R.layout.item_robot_list_view, ViewHolder::class.java)
        // The first load starts as soon as the screen is created.
        startRefresh()
    }

    override fun fetchData() {
        super.fetchData()
        // The request is built for whatever page the counter holds at that moment.
        val callback = object : RobotTrainingListCallback(getCurrentPage()) {
            override fun onGetFail(msg: String) {
                ToastUtils.showSingletonToast(msg)
                // On failure the page counter stays where it was, so the next pull asks for the
                // same page again.
                stopRefresh()
            }

            override fun onGetSuc(list: List<RobotTrainingListBean>) {
                stopRefresh()
                // For example, page 1 returning 10 items clears the list, sets mode BOTH, adds the
                // 10 items and moves the counter to 2. If page 2 then comes back empty, the mode
                // becomes PULL_FROM_START and the counter stays at 2.
                if (getCurrentPage() == 1) {
                    getDataList().clear()
                    setRefreshMode(PullToRefreshBase.Mode.BOTH)
                }

                // An empty page means there is nothing more to load
                if (list.isEmpty()) {
                    setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START)
                } else {
                    getDataList().addAll(list)
                    setCurrentPage(getCurrentPage() + 1)
                }
                notifyDataChanged()
            }
        }
        RequestManager.getInstance().execute(callback)
    }

    class ViewHolder(itemView: View) : ListBaseActivity.BaseViewHolder(itemView) {
        val img_cover: ImageView = itemView.findViewById(R.id.img_cover) as ImageView
        val tv_title: TextView = itemView.findViewById(R.id.tv_title) as TextView
        val tv_summary: TextView = itemView.findViewById(R.id.tv_summary) as TextView
        val tv_study_num = itemView.findViewById<TextView>(R.id.tv_study_num)
        override fun bindView(bean: Any, position: Int) {
            // Items of any other type leave the row as it was.
            if (bean is RobotTrainingListBean) {
                ImageLoader.loadImage(img_cover, bean.imageCover, R.mipmap.bg_card_img)
                tv_title.text = bean.title
                tv_summary.text = bean.introduction
                tv_study_num.text = tv_study_num.context.getString(R.string.training_finish_num, bean.finishNum)
                itemView.setOnClickListener {
                    // A row with an empty link ignores taps.
                    if (bean.link.isNotEmpty()) {
                        Utils.processUrlJump(itemView.context, bean.link)
                    }
                }
            }
        }
    }
}
