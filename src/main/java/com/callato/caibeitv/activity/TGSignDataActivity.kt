/*
 * Shows a paged, ranked list of sign-in records for one group and sign id, both taken from the
 * launching intent. onCreate sets up the pull-to-refresh list with its row holder and then starts
 * a refresh. fetchData asks for currentPage and, on success, appends the rows and moves to the
 * next page. Page 1 also clears old rows and fills the summary counters. start is the launch path
 * that supplies both extras, which onCreate requires.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.gartaria.caibeitv.R
import com.callato.caibeitv.image.ImageLoader
import com.callato.caibeitv.entity.TGSignDataBean
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshBase
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshRecyclerView
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.net.api.request.TGSignDataRequest
import com.callato.caibeitv.ui.view.CircleImageView
import com.callato.caibeitv.utils.ToastUtils

/**
 * 签到数据页面
 */

class TGSignDataActivity : RecycleViewBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.gartaria.zrx.R.layout.activity_tg_sign_data)

        // Both extras are asserted non-null with !!, so an intent built without start and missing
        // either key throws here.
        groupId = intent.getStringExtra(GROUP_ID)!!
        signId = intent.getStringExtra(SIGN_ID)!!

        val recycleView = findViewById<PullToRefreshRecyclerView>(R.id.recycle_view)

        initRecyclerView(recycleView)
        setItemLayout(com.gartaria.zrx.R.layout.item_tg_sign_data, ViewHolder::class.java)
        startRefresh()

    }

    /**
     * Counts are shown exactly as given, and the rate only gets a percent sign appended, e.g. "75"
     * shows as "75%". The safe calls skip any of the three views that is absent from the layout.
     */
    fun setFinishPercent(complete: String, un_complete: String, complete_rate: String) {

        findViewById<TextView>(R.id.tv_finish_num)?.text = complete
        findViewById<TextView>(R.id.tv_unfinish_num)?.text = un_complete
        findViewById<TextView>(R.id.tv_finish_percent)?.text = complete_rate + "%"
    }

    override fun fetchData() {
        val request = object : TGSignDataRequest(groupId, signId, currentPage) {

            override fun onGetSuccess(list: List<TGSignDataBean>, complete_count: String, unfinished_count: String, complete_ratio: String) {
                stopRefresh()
                // Page 1 means a fresh refresh, so old rows are dropped and both pull directions
                // are turned back on, undoing an earlier switch to start-only after an empty page.
                if (currentPage == 1) {
                    dataList.clear()
                    setRefreshMode(PullToRefreshBase.Mode.BOTH)

                    if (!TextUtils.isEmpty(complete_count)){  // 首次加载时记录完成率
                        setFinishPercent(complete_count,unfinished_count,complete_ratio)
                    }
                }

                // An empty page stops pulling from the end, so only refresh stays, and currentPage
                // is not advanced.
                if (list.size == 0) {
                    setRefreshMode(PullToRefreshBase.Mode.PULL_FROM_START)
                } else {
                    dataList.addAll(list)
                    currentPage++
                }
                // Runs after both branches, so a cleared list is redrawn even when the first page
                // comes back empty.
                notifyDataChanged()
            }

            // A failure leaves currentPage as it is, so the next pull asks for the same page again.
            override fun onGetFail(msg: String) {
                ToastUtils.showSingletonToast(msg)
                stopRefresh()
            }
        }
        RequestManager.getInstance().execute(request)
    }

    class ViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val tvNumber = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_number)
        private val imgHead = itemView.findViewById<CircleImageView>(com.gartaria.zrx.R.id.img_head)
        private val tvName = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_name)
        private val tvTime = itemView.findViewById<TextView>(com.gartaria.zrx.R.id.tv_time)

        override fun bindView(bean: Any, position: Int) {
            if (bean is TGSignDataBean) {
                // position starts at 0 and the rank at 1, e.g. position 2 shows "3" and still gets
                // the top-three colour.
                val num = position+1
                tvNumber.text = (num).toString()
                ImageLoader.loadImage(imgHead, bean.avatarThumb, com.gartaria.zrx.R.mipmap.ic_card_head)
                tvName.text = bean.userName
                tvTime.text = bean.signDate

                //排名前三的字体变为黄色
                if (num <= 3) {
                    tvNumber.setTextColor(ContextCompat.getColor(tvNumber.context, com.gartaria.zrx.R.color.yellows_1))
                    tvTime.setTextColor(ContextCompat.getColor(tvNumber.context, com.gartaria.zrx.R.color.yellows_1))
                } else {
                    // Colours are set in both branches because a holder can be bound again to
                    // another row, and a former top-three row would otherwise keep yellow.
                    tvNumber.setTextColor(ContextCompat.getColor(tvNumber.context, com.gartaria.zrx.R.color.black_3))
                    tvTime.setTextColor(ContextCompat.getColor(tvNumber.context, com.gartaria.zrx.R.color.black_3))
                }

                //未签到提示词
                if (!bean.is_signed) {
                    // This comes after the colour choice on purpose, so an unsigned row always
                    // shows the unsigned text in red, even in the top three.
                    tvTime.setText(com.gartaria.zrx.R.string.unsigned)
                    tvTime.setTextColor(ContextCompat.getColor(tvNumber.context, com.gartaria.zrx.R.color.red_1))
                }
            }
        }
    }

    companion object {
        private const val GROUP_ID = "group_id"
        private const val SIGN_ID = "sign_id"

        @JvmStatic
        fun start(context: Context, groupId: String, signId: String) {
            val intent = Intent(context, TGSignDataActivity::class.java)
            intent.putExtra(GROUP_ID, groupId)
            intent.putExtra(SIGN_ID, signId)
            context.startActivity(intent)
        }
    }
    /**
     * Both start empty and are set in onCreate before startRefresh leads to any fetch.
     */
    private var groupId = ""
    private var signId = ""
}
