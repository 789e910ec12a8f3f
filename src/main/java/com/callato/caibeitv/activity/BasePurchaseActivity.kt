/*
 * Drives the join-or-buy button shared by activities that extend this class. A subclass calls
 * setPurchaseData with a type code and a PurchaseBean, which sets the button's text, hint texts
 * and price row, and installs a click listener on tv_join_study. Depending on the bean's flags and
 * login state, a tap opens a course-selection confirm, a reminder dialog, the login screen, or
 * sends the join request, and analytics are recorded on the same tap. The join response either
 * completes the join (price zero) or opens PayActivity, and a PaySucEvent received over EventBus
 * finishes the paid path. While a request is in flight, tv_join_study is hidden and pb_loading is
 * shown, and both callbacks restore them; subclasses hook in through purchaseInformationStatus and
 * onJoinSuc, which do nothing here.
 */
package com.callato.caibeitv.activity

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.alibaba.fastjson.JSON
import com.gartaria.zrx.R
import com.callato.caibeitv.entity.EventBusBean
import com.callato.caibeitv.entity.JoinStudyBean
import com.callato.caibeitv.entity.PaySucEvent
import com.callato.caibeitv.entity.PurchaseBean
import com.callato.caibeitv.extra.statistics.AnalyticsManager
import com.callato.caibeitv.statistics.event.EventLogger
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.net.request.RequestParams
import com.callato.caibeitv.net.request.ResponseCallback
import com.callato.caibeitv.net.api.record.JoinRecorder
import com.callato.caibeitv.ui.view.dialog.LoadingDialog
import com.callato.caibeitv.utils.Constant
import com.callato.caibeitv.utils.ToastUtils
import com.callato.caibeitv.utils.UserAccout
import com.callato.caibeitv.utils.Utils

import java.util.HashMap

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 *
 * 带购买、报名入口的Activity基类。子Activity调用setPurchaseData传入购买信息。
 *
 */
open class BasePurchaseActivity : BaseActivity() {

    /**
     * 提醒框确认后置为true，下次点击报名时跳过打卡提醒直接报名。
     */
    protected var isFlag: Boolean = false

    /**
     *  加载中的对话框
     */
    private var progressDialog: Dialog? = null
    /**
     * 支付成功的标志位
     */
    var paySuccesss: Boolean = false
    /**
     * 来源类型
     */
    open var from_type: Int = 0
    /**
     * 提醒信息的内容
     */
    var hiteDialoContent: String? = ""
    /**
     * 提醒框确认按钮的文字
     */
    var hiteDialoconfirm: String = ""

    /**
     * Set back to -1 when the reminder dialog in hintDialog is cancelled; nothing else in this
     * class reads or assigns it.
     */
    protected var mPosition: Int = -1

    /**
     * Asks for confirmation before choosing the course. Cancelling only closes the dialog;
     * confirming records an analytics event and then sends the choice.
     */
    private fun selectStudyDialog(id: String) {
        LoadingDialog.showConfirm(this, getString(R.string.sign_up_select_course_dialog),
                DialogInterface.OnClickListener { dialog, which -> dialog.dismiss() },
                DialogInterface.OnClickListener { dialog, which ->
                    AnalyticsManager.getInstance()
                            .trackEvent("19000000", "signinpick_ensure", System.currentTimeMillis(), 0)

                    selectStudyRequest(id)
                })
    }

    /**
     * Sends the chosen id to URL_POST_SIGN_UP_COURSE. Unlike joinStudyRequest it does not record
     * the join or look at a price, and on success it ends the activity.
     */
    private fun selectStudyRequest(id: String) {
        // The loading dialog is created once per activity and shared with joinStudyRequest; each
        // callback dismisses it only if it exists.
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this)
        }

        // Swapping the button for the progress bar keeps a second tap from sending another request
        // until a callback brings the button back.
        findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).visibility = View.GONE
        val pbLoading = findViewById<ProgressBar>(com.gartaria.caibeitv.R.id.pb_loading)
        pbLoading.visibility = View.VISIBLE
        val params = RequestParams()
        params.putString("id", id)

        RequestManager.getInstance().execute(object : ResponseCallback(Constant.URL_POST_SIGN_UP_COURSE, params) {
            // On failure the button returns so the user can retry, and the server's reason phrase
            // is shown as a toast.
            override fun onFailure(errorCode: Int, reasonPhrase: String?) {
                if (null != progressDialog) {
                    progressDialog!!.dismiss()
                }

                findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).visibility = View.VISIBLE
                val pbLoading = findViewById<ProgressBar>(com.gartaria.caibeitv.R.id.pb_loading)
                pbLoading.visibility = View.GONE
                ToastUtils.showToast(reasonPhrase)
            }

            override fun onSucceed(resultString: String?) {
                if (null != progressDialog) {
                    progressDialog!!.dismiss()
                }
                findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).visibility = View.VISIBLE
                val pbLoading = findViewById<ProgressBar>(com.gartaria.caibeitv.R.id.pb_loading)
                pbLoading.visibility = View.GONE
                //选课成功,通知并finish掉本页面
                val eventBusBean = EventBusBean()
                // Posted to the default EventBus before this page closes; which screens act on the
                // flag depends on their own subscribers.
                eventBusBean.isSelectProjectFinish = true
                EventBus.getDefault().post(eventBusBean)
                finish()
            }
        })
    }

    /**
     * 接收支付成功的通知
     * @param paySucEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(paySucEvent: PaySucEvent) {
        //隐藏购买信息，回调报名成功
        paySuccesss = true
        // End of the paid path: the flag records the payment, the subclass hides its purchase
        // info, and it gets the same onJoinSuc callback as the free path in joinStudyRequest.
        purchaseInformationStatus(View.GONE)
        onJoinSuc()
    }

    override fun onResume() {
        super.onResume()
        // Registration is attempted on every resume but guarded, because greenrobot EventBus
        // throws if the same subscriber registers twice. Since unregistering waits until
        // onDestroy, payment events still arrive while the activity is in the background.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded for the case where onResume never ran, so unregister is only called on a
        // registered object.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * 显示提示信息的dialog
     */
    open fun hintDialog() {
        // Shows hiteDialoContent and hiteDialoconfirm as set by setPurchaseData, so it is meant to
        // be shown only after that call; setCancelable(false) stops back presses and outside taps
        // from dismissing it.
        val builder = AlertDialog.Builder(this)
        builder.setMessage(hiteDialoContent)
        builder.setCancelable(false)
        // Cancel leaves isFlag unchanged and only resets mPosition.
        builder.setNegativeButton(R.string.dialog_cancel) {
            dialogInterface, i ->
            mPosition = -1
        }
        // Confirm arms isFlag and replays a tap on tv_join_study, so the listener from
        // setPurchaseData runs again. In its is_punch == 1 branch the armed flag is consumed and
        // the request goes out without punchDialog. Example: is_punch 1, the user confirms here,
        // the listener sees isFlag true, sets it false and calls joinStudyRequest(type, good_id).
        builder.setPositiveButton(hiteDialoconfirm) {
            dialogInterface, i ->
            isFlag = true
            findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).performClick()
        }
        builder.create().show()
    }

    /**
     * Reminder shown before joining when the bean has is_punch == 1 and isFlag is not armed. It
     * shows hiteDialoContent and on confirm sends the join request directly, leaving isFlag alone.
     */
    private fun punchDialog(type: Int, goodsId: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(hiteDialoContent)
        builder.setCancelable(false)
        builder.setNegativeButton(R.string.dialog_cancel) { dialogInterface, i -> dialogInterface.dismiss() }
        builder.setPositiveButton(R.string.videoview_error_button) { dialogInterface, i ->
            joinStudyRequest(type, goodsId)
        }

        builder.create().show()
    }

    /**
     * 根据购买信息设置购买入口
     */
    open fun setPurchaseData(type: Int, purchaseBean: PurchaseBean?) {
        // A null bean hides the whole purchase area ll_purchase and installs no listener.
        if (purchaseBean != null) {
            val need_to_buy = purchaseBean.need_to_buy//1:需要购买 0:不需要
            val need_to_join = purchaseBean.need_to_join// 1需要 0不需要
            val show_price = purchaseBean.show_price//1:展示价格 0:不展示
            val need_to_punch = purchaseBean.need_to_punch// 1:需要打卡 0:不需要打卡
            // Stored in the field rather than a local. The click listener reads the field at tap
            // time, so a later change to from_type (it is open) changes what a tap does.
            from_type = purchaseBean.from_type
            val is_punch = purchaseBean.is_punch// 打卡字段 1 有打卡   0 无打卡
            val can_join = purchaseBean.can_join
            // need_to_join 0 hides the entry and tells the subclass to hide purchase info; none of
            // the text, price or listener setup below runs.
            if (need_to_join == 0) {
                //不需要展示购买入口
                findViewById<LinearLayout>(com.gartaria.caibeitv.R.id.ll_purchase).visibility = View.GONE
                purchaseInformationStatus(View.GONE)

            } else {
                //展示购买入口
                if (!TextUtils.isEmpty(purchaseBean.good_id)) {
                    // Installed only when good_id is non-empty; otherwise the button keeps
                    // whatever listener it already had. The listener captures need_to_buy,
                    // need_to_punch, is_punch and can_join as they were at this call.
                    findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).setOnClickListener(
                            object : View.OnClickListener {
                                override fun onClick(view: View?) {

                                    // For type 8, a bean with can_join false makes the tap do
                                    // nothing at all, analytics included; the button is relabelled
                                    // further down.
                                    if (type == 8 && !can_join) {
                                        return
                                    }

                                    // Branch order matters. need_to_punch 1 wins over everything;
                                    // otherwise a from_type of 1 sends no request from this tap,
                                    // and any other from_type goes through the is_punch check.
                                    // Logged-out users are sent to LoginActivity instead.
                                    if (UserAccout.isLogin()) {
                                        if (need_to_punch == 1) {
                                            AnalyticsManager.getInstance()
                                                    .trackEvent("19000000", "signinpick_pick", System.currentTimeMillis(), 0)
                                            selectStudyDialog(purchaseBean.good_id)

                                        } else if (from_type != 1) {
                                            if (is_punch == 1) {
                                                if (isFlag) {
                                                    isFlag = false
                                                    joinStudyRequest(type, purchaseBean.good_id)
                                                } else {
                                                    punchDialog(type, purchaseBean.good_id)
                                                }
                                            } else {
                                                joinStudyRequest(type, purchaseBean.good_id)
                                            }
                                        }
                                    } else {//未登录则唤起登录页面
                                        LoginActivity.start(this@BasePurchaseActivity)
                                    }


                                    // Runs after the login branch and regardless of its outcome,
                                    // so a logged-out tap is also recorded, but only when
                                    // Utils.isFastClick() returns false. The type picks the event
                                    // name and id key (9 uses library_id, 7 job_id, 8 project_id),
                                    // and need_to_buy == 1 picks the pay event, otherwise the free
                                    // one; other types record nothing.
                                    if (!Utils.isFastClick()) {
                                        when (type) {
                                            9 -> {
                                                val data = HashMap<String, String>()
                                                data.put("library_id", purchaseBean.good_id)
                                                if (need_to_buy == 1) {
                                                    AnalyticsManager.getInstance()
                                                            .trackEvent(module_code, "knowledge_pay", System.currentTimeMillis(), 0, data)

                                                } else {
                                                    AnalyticsManager.getInstance()
                                                            .trackEvent(module_code, "knowledge_free", System.currentTimeMillis(), 0, data)
                                                }
                                            }

                                            7 -> {
                                                val data = HashMap<String, String>()
                                                data.put("job_id", purchaseBean.good_id)
                                                if (need_to_buy == 1) {
                                                    AnalyticsManager.getInstance()
                                                            .trackEvent(module_code, "jopmap_pay", System.currentTimeMillis(), 0, data)


                                                } else {
                                                    AnalyticsManager.getInstance()
                                                            .trackEvent(module_code, "jopmap_free", System.currentTimeMillis(), 0, data)

                                                }


                                            }

                                            8 -> {
                                                val data = HashMap<String, String>()
                                                data.put("project_id", purchaseBean.good_id)
                                                if (need_to_buy == 1) {
                                                    AnalyticsManager.getInstance()
                                                            .trackEvent(module_code, "learningprogram_pay", System.currentTimeMillis(), 0, data)
                                                } else {
                                                    AnalyticsManager.getInstance()
                                                            .trackEvent(module_code, "learningprogram_free", System.currentTimeMillis(), 0, data)
                                                }
                                            }
                                        }
                                    }


                                }
                            })
                }

                // need_to_punch 1 styles the bar for course selection: the price is struck
                // through, the content turns yellows_1, and the hint texts point to selection.
                if (need_to_punch == 1) {//展示精选课程的样式
                    findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).text = getString(R.string.promptly_select_course)
                    hiteDialoContent = getString(R.string.sign_up_select_course_hite_dialog)
                    hiteDialoconfirm = getString(R.string.promptly_select_course)

                    findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_price).paint.isAntiAlias = true
                    findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_price).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
                    findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_purchase_content).setTextColor(ContextCompat.getColor(this, R.color.yellows_1))
                    // The bean is changed after need_to_buy was copied into a local, so the
                    // listener and the rest of this call still see the old value; only later
                    // readers of this bean see 0.
                    purchaseBean.setNeed_to_buy( 0)
                } else {//展示立即购买的布局
                    // With from_type 1, only is_punch 1 changes anything: the label comes from
                    // punch.title and the hint from content, and a null punch sets the label to
                    // null. With is_punch 0 the button text stays as it was.
                    if (from_type == 1) {
                        if (is_punch == 1) {

                            findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).text = if (purchaseBean?.punch != null) purchaseBean?.punch?.title else null
                            hiteDialoContent = purchaseBean?.content
                            hiteDialoconfirm = getString(R.string.videoview_error_button)

                        }

                    } else {
                        // Example: from_type 0, need_to_buy 1, is_punch 0 gives the buy_project
                        // label, the buy-project hint texts and visible purchase info. need_to_buy
                        // 0 gives the join_project label with purchase info hidden.
                        if (need_to_buy == 1) {//购买内容
                            findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).text = getString(R.string.buy_project)
                            if (is_punch == 1) {
                                hiteDialoContent = if (purchaseBean?.punch != null) purchaseBean?.punch?.buy_title else null
                                hiteDialoconfirm = getString(R.string.videoview_error_button)
                            } else {
                                hiteDialoContent = getString(R.string.hint_content_buy_project)
                                hiteDialoconfirm = getString(R.string.dialog_confirm_buy_project)
                            }
                            purchaseInformationStatus(View.VISIBLE)
                        } else {//报名内容
                            findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).text = getString(R.string.join_project)
                            hiteDialoContent = getString(R.string.hint_content_join_project)
                            hiteDialoconfirm = getString(R.string.dialog_confirm_join_project)
                            purchaseInformationStatus(View.GONE)
                        }
                    }

                    // Applied after the labels above, so it overrides them for type 8 beans that
                    // cannot be joined, and it hides the price row; the show_price block below
                    // never makes that row visible again.
                    if (type == 8 && !can_join) {

                        findViewById<LinearLayout>(com.gartaria.caibeitv.R.id.ll_price_content).visibility = View.GONE
                        if (need_to_buy == 1) {
                            findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).text = getString(R.string.can_not_buy)
                            findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).setBackgroundColor(ContextCompat.getColor(this, R.color.black_4))
                        } else {
                            findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).text = getString(R.string.can_not_join)
                            findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).setBackgroundColor(ContextCompat.getColor(this, R.color.black_4))
                        }
                    }

                }

                // Independent of the branches above. When shown, the content and current price are
                // written, and a null current_price leaves the price view untouched.
                if (show_price == 1) {//显示价格
                    findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_purchase_content).text = purchaseBean.content

                    val current_price = purchaseBean.current_price
                    if (current_price != null) {
                        findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_price).text = current_price.price//显示价格
                        // Color.parseColor throws IllegalArgumentException for a string it cannot
                        // read. Any exception is only logged, and the price keeps its existing
                        // color.
                        try {
                            findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_price).setTextColor(Color.parseColor(current_price.color))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                } else {
                    findViewById<LinearLayout>(com.gartaria.caibeitv.R.id.ll_price_content).visibility = View.GONE
                }

            }


        } else {
            findViewById<LinearLayout>(com.gartaria.caibeitv.R.id.ll_purchase).visibility = View.GONE

        }
    }


    /**
     * 购买信息的显示状态，由子类实现。
     */
    open fun purchaseInformationStatus(visible: Int) {

    }

    /**
     * 参加学习成功
     */
    open fun onJoinSuc() {

    }

    /**
     * Sends the join request to URL_BUY_COURSE, and the response decides between the free and the
     * paid path. Both callbacks restore the button, so callers need no cleanup.
     */
    private fun joinStudyRequest(type: Int, goodsId: String) {

        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this)
        }
        findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).visibility = View.GONE
        val pbLoading = findViewById<ProgressBar>(com.gartaria.caibeitv.R.id.pb_loading)
        pbLoading.visibility = View.VISIBLE
        val params = RequestParams()
        // from is always 0 here. The id goes under a key chosen by type: 7 uses jmap, 8 project, 9
        // kb; any other type sends only type and from.
        params.putInt("type", type)
        params.putInt("from", 0)
        if (type == 7) {
            params.putString("jmap", goodsId)
        } else if (type == 8) {
            params.putString("project", goodsId)
        } else if (type == 9) {
            params.putString("kb", goodsId)
        }

        RequestManager.getInstance().execute(object : ResponseCallback(Constant.URL_BUY_COURSE, params) {
            override fun onFailure(errorCode: Int, reasonPhrase: String?) {
                if (null != progressDialog) {
                    progressDialog!!.dismiss()
                }
                findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).visibility = View.VISIBLE
                val pbLoading = findViewById<ProgressBar>(com.gartaria.caibeitv.R.id.pb_loading)
                pbLoading.visibility = View.GONE
                ToastUtils.showToast(reasonPhrase)


            }

            override fun onSucceed(resultString: String?) {
                // Called on every successful response before the body is parsed, so it runs even
                // when parsing yields null or the order turns out to be paid.
                JoinRecorder.JoinLean(goodsId, null, type)
                if (null != progressDialog) {
                    progressDialog!!.dismiss()
                }
                findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_join_study).visibility = View.VISIBLE
                val pbLoading = findViewById<ProgressBar>(com.gartaria.caibeitv.R.id.pb_loading)
                pbLoading.visibility = View.GONE
                // A null parse result skips both paths, leaving the user with only the restored
                // button.
                val bean = JSON.parseObject(resultString, JoinStudyBean::class.java)
                if (bean != null) {
                    // A zero price means the join is complete: the subclass is told, a toast is
                    // shown, and the purchase area is hidden. Any non-zero price leads to payment.
                    if (bean.getCurrent_price() == 0) {//免费
                        onJoinSuc()
                        ToastUtils.showToast(getString(R.string.join_study_success))
                        findViewById<LinearLayout>(com.gartaria.caibeitv.R.id.ll_purchase).visibility = View.GONE
                        purchaseInformationStatus(View.GONE)
                        //添加上报
                        if (type == 9) {
                            // The event id and info builder depend only on whether type is 9;
                            // every other type is logged with courseInfo.
                            EventLogger.event("101200020002")
                                    .withInfo(EventLogger.libraryInfo())
                                    .prepare()
                                    .send()
                        } else {
                            //非知识库
                            EventLogger.event("100400020002")
                                    .withInfo(EventLogger.courseInfo())
                                    .prepare()
                                    .send()
                        }

                    } else {//付费

                        //添加上报
                        if (type == 9) {
                            EventLogger.event("101200020003")
                                    .withInfo(EventLogger.libraryInfo())
                                    .prepare()
                                    .send()
                        } else {
                            //非知识库
                            EventLogger.event("100400020003")
                                    .withInfo(EventLogger.courseInfo())
                                    .prepare()
                                    .send()
                        }
                        // Payment continues in PayActivity with the order code, subject, detail
                        // and price from the response. Completion reaches this activity through
                        // onEvent when a PaySucEvent is posted.
                        PayActivity.start(this@BasePurchaseActivity,bean.getOrder_code(),bean.get_subject(),bean.getDetail(),bean.getCurrent_price())

                    }
                }
            }
        })
    }

}
