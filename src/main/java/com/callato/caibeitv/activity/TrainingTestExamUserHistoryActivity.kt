/*
 * Shows a paged list of exam records for a fromType and targetId pair, built on ListBaseActivity.
 * onCreate reads both values from the intent, adjusts the list margin, registers the row layout
 * and ViewHolder, and then calls startRefresh. fetchData requests the page held in currentPage. A
 * non-empty result is appended and moves currentPage forward. An empty result leaves only
 * pull-down refresh. ViewHolder turns each record's qualify status into a coloured label.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.gartaria.zrx.R
import com.callato.caibeitv.entity.TTExamRecordBean
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshBase
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshRecyclerView
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.net.http.request.TTExamRecordListRequest
import com.callato.caibeitv.utils.DeviceInfoUtil
import com.callato.caibeitv.utils.ToastUtils
import com.callato.caibeitv.utils.Utils
import java.util.ArrayList

class TrainingTestExamUserHistoryActivity : ListBaseActivity() {

    private var fromType: String = ""
    private var targetId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both extras are forced with !!, so opening the activity other than through start() can
        // throw here.
        fromType = intent.getStringExtra(FROM_TYPE)!!
        targetId = intent.getStringExtra(TARGET_ID)!!
        setTitleText(getString(R.string.watch_history))
        setTitleBarColor(R.color.color_44d7b6)
        // The 10dp top margin is applied only when the list's layout params support margins.
        // dip2px turns 10dp into pixels for this device's density.
        if (findViewById<PullToRefreshRecyclerView>(com.gartaria.caibeitv.R.id.recycle_view).layoutParams is ViewGroup.MarginLayoutParams) {
            try {
                (findViewById<PullToRefreshRecyclerView>(com.gartaria.caibeitv.R.id.recycle_view).layoutParams as ViewGroup.MarginLayoutParams)
                        .setMargins(0, DeviceInfoUtil.dip2px(this, 10f), 0, 0)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
        // The row layout and holder class are registered before startRefresh, so rows can be built
        // when the first data arrives.
        setItemLayout(R.layout.item_tt_exam_record_view, ViewHolder::class.java)
        startRefresh()
    }

    override fun fetchData() {
        RequestManager.getInstance().execute(object : TTExamRecordListRequest(fromType, targetId, currentPage) {
            override fun onGetSuccess(list: ArrayList<TTExamRecordBean>) {
                stopRefresh()
                // Page 1 means a fresh load: old rows are dropped and pull-up loading is allowed
                // again.
                if (currentPage == 1) {
                    dataList.clear()
                    setRefreshMode(PullToRefreshBase.Mode.BOTH)
                }

                // If pages 1 and 2 each return rows and page 3 returns none, currentPage stays 3
                // and only pull-down refresh remains. This stops further pull-up requests.
                if (list.size == 0) {
                    setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START)
                } else {
                    dataList.addAll(list)
                    // The page number advances only when rows arrived, so the next fetch asks for
                    // the following page.
                    currentPage = currentPage + 1
                }
                notifyDataChanged()
            }


            // On failure the list and currentPage are left as they were. Only the spinner is
            // stopped and the message is shown.
            override fun onGetFail(msg: String) {
                ToastUtils.showSingletonToast(msg)
                stopRefresh()
            }
        })
    }

    class ViewHolder(itemView: View) : ListBaseActivity.BaseViewHolder(itemView) {

        val tv_time: TextView = itemView.findViewById(R.id.tv_time) as TextView
        val tv_score: TextView = itemView.findViewById(R.id.tv_score) as TextView
        val tv_status: TextView = itemView.findViewById(R.id.tv_status) as TextView

        override fun bindView(bean: Any, position: Int) {
            // Items that are not TTExamRecordBean are left unbound, so their row views keep
            // whatever was last set.
            if (bean is TTExamRecordBean) {
                tv_time.text = bean.commit_time
                // For example, a score of 85 is shown as "85分".
                tv_score.text = "${bean.score}分"

                if (bean.qualifyStatus == 1) { // 合格
                    tv_status.text = "合格"
                    tv_status.setBackgroundResource(R.drawable.bg_44d7b6_r_4_sk)
                    tv_status.setTextColor(Utils.color(R.color.color_44d7b6))
                } else if (bean.qualifyStatus == 2) {//不合格
                    tv_status.text = "不合格"
                    tv_status.setBackgroundResource(R.drawable.bg_ff5555_r_4_sk)
                    tv_status.setTextColor(Utils.color(R.color.color_ff5555))
                } else { // 无效
                    tv_status.text = "无效"
                    tv_status.setBackgroundResource(R.drawable.bg_888_r_4_sk)
                    tv_status.setTextColor(Utils.color(R.color.color_888))
                }
            }
        }
    }


    companion object {

        /**
         * These keys are shared with onCreate. start() is the only shown way to supply both extras
         * that onCreate forces with !!.
         */
        private const val FROM_TYPE = "from_type"
        private const val TARGET_ID = "target_id"

        @JvmStatic
        fun start(mContext: Context, fromType: String, target: String) {
            val intent = Intent(mContext, TrainingTestExamUserHistoryActivity::class.java)
            intent.putExtra(FROM_TYPE, fromType)
            intent.putExtra(TARGET_ID, target)
            mContext.startActivity(intent)
        }
    }
}
