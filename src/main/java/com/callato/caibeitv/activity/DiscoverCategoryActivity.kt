/*
 * Shows a list of categories handed over through the launching Intent, each row with a title and a
 * wrapping group of tag chips; tapping a title or a tag opens DiscoverCourseListActivity with that
 * item's id and title. onCreate reads the serialized list and the industry id, fills the inherited
 * dataList, then configures the list base: refresh disabled, title set, row layout and holder
 * class registered. Each row is filled by ViewHolder.bindView, and upLoadEvent adds the industry
 * id to the analytics event when one is present. showActivity does not start this screen itself:
 * it shows a loading dialog and passes it, with the context and industry, to a ShowDialogTask
 * executed by RequestManager.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.google.android.flexbox.FlexboxLayout
import com.gartaria.zrx.R
import com.callato.caibeitv.entity.SelectInterestBean
import com.callato.caibeitv.entity.SelectInterestTagBean
import com.callato.caibeitv.extra.statistics.AnalyticsManager
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshBase
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.ui.view.dialog.LoadingDialog
import com.callato.caibeitv.utils.DeviceInfoUtil
import com.callato.caibeitv.utils.ToastUtils
import java.util.HashMap

class DiscoverCategoryActivity : ListBaseActivity() {

    /**
     * Read from the Intent in onCreate; while it is null or empty, no trade_id is sent with the
     * event.
     */
    private var industryId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or wrongly typed list extra makes the cast throw, so the screen shows a data
        // error toast and closes.
        try {
            val list = intent.getSerializableExtra(dataListKey) as ArrayList<SelectInterestBean>
            industryId = intent.getStringExtra(industryIdKey)
            dataList.addAll(list)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showSingletonToast(R.string.data_error)
            finish()
            // Returning here keeps the list setup below from running on an activity that is
            // already finishing.
            return
        }

        setRefreshMode(PullToRefreshBase.Mode.DISABLED)
        val string = getString(R.string.tv_class)
        setTitleText(string)
        setItemLayout(R.layout.item_discover_category, ViewHolder::class.java)

        setModuleAndEvent("20000000", "community_classify")
    }

    override fun upLoadEvent() {
        // Nothing is tracked unless both codes are non-empty.
        if (TextUtils.isEmpty(module_code) || TextUtils.isEmpty(event_code)) return
        val extraInfo = HashMap<String, String>()
        if (!industryId.isNullOrEmpty()) {
            extraInfo.put("trade_id", industryId!!)
        }
        AnalyticsManager.getInstance().trackEvent(module_code, event_code, activity_start_time, activity_end_time, extraInfo)
    }

    class ViewHolder(itemView: View) : ListBaseActivity.BaseViewHolder(itemView) {
        val tv_title = itemView.findViewById(R.id.tv_title) as TextView
        val view_layout = itemView.findViewById<View>(R.id.view_layout)
        val layout_flex_box = itemView.findViewById(R.id.layout_flex_box) as FlexboxLayout

        /**
         * Beans of any other type leave the row as it was bound before.
         */
        override fun bindView(bean: Any, position: Int) {
            if (bean is SelectInterestBean) {
                tv_title.text = bean.title
                view_layout.setOnClickListener {
                    DiscoverCourseListActivity.showActivity(tv_title.context, bean.id, bean.title)
                }
                //标签部分
                if (bean.items != null && !bean.items.isEmpty()) {
                    // Holders are reused, so old tags are cleared first or they would pile up
                    // across rows.
                    layout_flex_box.removeAllViews()
                    layout_flex_box.visibility = View.VISIBLE
                    val padding = DeviceInfoUtil.dip2px(tv_title.context, 10f)
                    for (i in 0..bean.items.size - 1) {
                        // The cast assumes every element of items is a SelectInterestTagBean.
                        val beanData = bean.items[i] as SelectInterestTagBean
                        val tv = LayoutInflater.from(tv_title.context).inflate(R.layout.tag_item, null) as TextView
                        tv.text = beanData.title
                        // Storing the bean as the view tag lets the click listener read it back
                        // from the clicked view.
                        tv.tag = beanData
                        tv.setOnClickListener {
                            val beanData = it.tag as SelectInterestTagBean
                            DiscoverCourseListActivity.showActivity(tv_title.context, beanData.id, beanData.title)
                        }
                        val params = FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT)
                        // No left margin; 10dp, converted to pixels above, on the right, top and
                        // bottom of each tag.
                        params.setMargins(0, padding, padding, padding)
                        layout_flex_box.addView(tv, params)
                    }
                } else {
                    // A row with no tags hides the box and drops views left over from reuse.
                    layout_flex_box.removeAllViews()
                    layout_flex_box.visibility = View.GONE
                }
            }
        }
    }

    companion object {
        private val dataListKey = "data_list"
        private val industryIdKey = "industry_id" //行业ID

        @JvmStatic
        fun showActivity(mcontext: Context, industry: String) {
            val loadingDialog = LoadingDialog.create(mcontext)
            loadingDialog.show()
            // The same industry value is passed twice.
            val task = ShowDialogTask(loadingDialog, mcontext, industry, industry)
            RequestManager.getInstance().execute(task)
        }
    }

}
