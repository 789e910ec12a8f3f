/*
 * Shows a full-width sheet at the bottom of the window with collection, download, close and four
 * share buttons, and passes each tap to one optional listener. The constructor sets the content
 * view and window attributes, then calls initViews. initViews picks the collection icon and the
 * download and share visibility from the constructor flags, and wires the click handlers. Download
 * and share taps also send an analytics event, and CourseDetailActivity.isSpecialCourse decides
 * which one. Later calls can change the collection icon or hide the main row.
 */
package com.callato.caibeitv.ui.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.gartaria.zrx.R
import com.callato.caibeitv.activity.CourseDetailActivity
import com.callato.caibeitv.statistics.event.EventLogger
import kotlinx.android.synthetic.main.dialog_bottom_popup.*

class BottomPopupDialog : BaseDialog {
    private val mContext: Context
    private var listener: OnBottomPopupClickListener? = null
    // Public and writable; setIsCollection updates it together with the icon, but setCollection
    // and setUnCollection change only the icon.
    var isCollection: Boolean = false
    val isDownload: Boolean
    val isShare: Boolean
    private var mainViewHidden: Boolean = false

    // Callbacks are made only when a listener has been set; without one, download and share taps
    // still log their analytics events.
    interface OnBottomPopupClickListener {
        fun onCollectionClick()
        fun onDownloadClick()

        fun onWeiboShare()
        fun onWeixinShare()
        fun onWeixinCircleShare()
        fun onQqShare()
    }

    // All three flags default to false, which gives the outlined collection icon, an invisible
    // download entry and no share row.
    constructor(context: Context, isCollection: Boolean = false, isDownload: Boolean = false, isShare: Boolean = false ) : super(context) {
        this.isCollection = isCollection
        this.isDownload = isDownload
        this.isShare = isShare
        mContext = context
        setContentView(R.layout.dialog_bottom_popup)
        val decorView = window!!.decorView
        decorView.setPadding(0, 0, 0, 0)
        //设置dialog从下往上弹出安卓自带动画
        val layoutParams = window!!.attributes
        layoutParams.windowAnimations = R.style.dialog_up_down_animation
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        layoutParams.gravity = Gravity.BOTTOM
        window!!.attributes = layoutParams
        setCanceledOnTouchOutside(true)
        // initViews must come after setContentView, since the synthetic view accessors it uses
        // look views up in the content set above.
        initViews()
    }

    private fun initViews() {
        if (isCollection) {
            img_collection.setImageResource(R.mipmap.pop_ico_my_collected)
        } else {
            img_collection.setImageResource(R.mipmap.pop_ico_my_collection)
        }
        if (!isDownload) {
            // INVISIBLE keeps the download slot's space in the layout, unlike the GONE used for
            // the share row below.
            view_download.visibility = View.INVISIBLE
        } else {
            view_download.visibility = View.VISIBLE
        }

        if (!isShare) {
            share_view.visibility = View.GONE
        }else{
            share_view.visibility = View.VISIBLE
        }
        pop_close.setOnClickListener { v -> dismiss() }
        // Collection taps only notify the listener and do not toggle the icon, so the caller must
        // update it through setIsCollection.
        view_collection.setOnClickListener { v ->
            listener?.onCollectionClick()
        }
        // isSpecialCourse is a static flag read at tap time, and only the non-special event
        // attaches EventLogger.currentSource().
        view_download.setOnClickListener { v ->
            listener?.onDownloadClick()
            if(CourseDetailActivity.isSpecialCourse) {
                EventLogger.event("101800010002")
                        .prepare()
                        .send()
            }else{
                EventLogger.event("100300050004")
                        .withSource(EventLogger.currentSource())
                        .prepare()
                        .send()
            }
        }
        // All four share buttons log the same event codes, so the chosen platform differs only in
        // the listener callback.
        share_sina_weibo.setOnClickListener { v ->
            listener?.onWeiboShare()
            if(CourseDetailActivity.isSpecialCourse) {
                EventLogger.event("101800010005")
                        .prepare()
                        .send()
            }else{
                EventLogger.event("100300050006")
                        .withSource(EventLogger.currentSource())
                        .prepare()
                        .send()
            }
        }
        share_weixin.setOnClickListener { v ->
            listener?.onWeixinShare()
            if(CourseDetailActivity.isSpecialCourse) {
                EventLogger.event("101800010005")
                        .prepare()
                        .send()
            }else{
                EventLogger.event("100300050006")
                        .withSource(EventLogger.currentSource())
                        .prepare()
                        .send()
            }
        }
        share_weixin_circle.setOnClickListener { v ->
            listener?.onWeixinCircleShare()
            if(CourseDetailActivity.isSpecialCourse) {
                EventLogger.event("101800010005")
                        .prepare()
                        .send()
            }else{
                EventLogger.event("100300050006")
                        .withSource(EventLogger.currentSource())
                        .prepare()
                        .send()
            }
        }
        share_qq.setOnClickListener { v ->
            listener?.onQqShare()
            if(CourseDetailActivity.isSpecialCourse) {
                EventLogger.event("101800010005")
                        .prepare()
                        .send()
            }else{
                EventLogger.event("100300050006")
                        .withSource(EventLogger.currentSource())
                        .prepare()
                        .send()
            }
        }
    }

    fun setCollection() {
        img_collection.setImageResource(R.mipmap.pop_ico_my_collected)
    }

    fun setUnCollection() {
        img_collection.setImageResource(R.mipmap.pop_ico_my_collection)
    }

    fun setListener(listener: OnBottomPopupClickListener) {
        this.listener = listener
    }

    fun setIsCollection(collection: Boolean) {
        isCollection = collection
        if (isCollection) {
            img_collection.setImageResource(R.mipmap.pop_ico_my_collected)
        } else {
            img_collection.setImageResource(R.mipmap.pop_ico_my_collection)
        }
    }

    // True hides main_view and line_view; share_view stays as initViews set it, so with isShare
    // false the share row remains hidden too.
    fun setIsOnlyShare(isOnly:Boolean) {
        this.mainViewHidden = isOnly
        if (mainViewHidden) {
            main_view.visibility = View.GONE
            line_view.visibility = View.GONE
        } else {
            main_view.visibility = View.VISIBLE
            line_view.visibility = View.VISIBLE
        }
    }
}
