/*
 * Shows a training project's details: a status badge, the title, introduction and progress text,
 * plus a grid of action icons built from the project's icon list. onCreate reads a PracticalBean
 * from the Intent, keeps its from_type and asset, then calls updateViews. Later refreshes go
 * through fetchPracticalData, triggered by a MsgEvent with code 102 or by confirming a successful
 * sign-up. The practicalBean field is the shared state read by updateViews, the adapter and every
 * click handler, so it must be set before any of them run. Sign-up calls submitSignUp either after
 * a province is picked in a dialog or directly for re-sign-up.
 */
package com.callato.caibeitv.activity

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import com.gartaria.zrx.R
import com.callato.caibeitv.bean.Province
import com.callato.caibeitv.entity.PracticalBean
import com.callato.caibeitv.entity.PracticalIconBean
import com.callato.caibeitv.entity.msg.MsgEvent
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.network.http.request.CheckInCallback
import com.callato.caibeitv.network.http.request.PracticalCallback
import com.callato.caibeitv.listener.OnProvinceSelectListener
import com.callato.caibeitv.ui.view.LineGridView
import com.callato.caibeitv.ui.view.dialog.LoadingDialog
import com.callato.caibeitv.ui.view.dialog.TrainSignDialog
import com.callato.caibeitv.utils.ToastUtils
import com.callato.caibeitv.utils.UserAccout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class TrainingTestDetailActivity : BaseActivity() {

    /** Province */
    var province: Province? = null

    /**
     * Current project data, replaced on each successful fetch; the grid adapter reads iconList and
     * targetId from it.
     */
    private var practicalBean: PracticalBean? = null

    /** progress dialog */
    private var progressDialog: Dialog? = null
    /**
     * A fresh Adapter is created on every updateViews call.
     */
    private var adapter: Adapter? = null

    /**
     * Copied from the bean in onCreate and passed to PracticalCallback on refresh and to the title
     * tap; empty strings until then.
     */
    private var fromType: String = ""
    private var asset: String = ""


    /**
     * Reload Data
     */
    private fun reloadData() {
        fetchPracticalData()
    }

    /**
     * Needs practicalBean and its status to be non-null. A status above zero shows the badge: 1, 2
     * and 3 each pick an image, while any other positive value leaves the badge visible with
     * whatever image it already had. Zero or below hides it.
     */
    private fun updateViews() {
        val status = practicalBean?.status
        if (status!! > 0) {
            val statusView = findViewById<ImageView>(com.gartaria.caibeitv.R.id.iv_status)
            statusView.visibility = View.VISIBLE
            if (status == 1) {
                statusView.setImageResource(R.mipmap.ic_start_no)
            } else if (status == 2) {
                statusView.setImageResource(R.mipmap.ic_start)
            } else if (status == 3) {
                statusView.setImageResource(R.mipmap.ic_start_over)
            }
        } else {
            val statusView = findViewById<ImageView>(com.gartaria.caibeitv.R.id.iv_status)
            statusView.visibility = View.GONE
        }
        findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_text_title).text = practicalBean?.title
        findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_test_des).text = practicalBean?.introduction
        findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_current_progress).text = practicalBean?.desc
        // Rebinding a new adapter makes the grid redraw from the latest iconList.
        adapter = Adapter()
        val gridView = findViewById<LineGridView>(com.gartaria.caibeitv.R.id.grid_view)
        gridView.adapter = adapter
    }


    /**
     * The loading dialog is created once and reused on later sign-ups.
     */
    private fun showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = LoadingDialog.create(this)
        }
        progressDialog?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_test_detail)
        // Tapping the title opens TrainingTestDetailActivityNew with the same fromType and asset.
        findViewById<TextView>(com.gartaria.caibeitv.R.id.tv_text_title).setOnClickListener {
            TrainingTestDetailActivityNew.launch(this@TrainingTestDetailActivity, fromType, asset)
        }

        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // The launching Intent must carry a PracticalBean under DATA_KEY.
        practicalBean = intent.getSerializableExtra(DATA_KEY) as PracticalBean
        // Without data, only a toast is shown and the views stay unfilled.
        if (null == practicalBean) {
            ToastUtils.showSingletonToast(R.string.data_error)
            return
        }

        fromType = practicalBean!!.from_type
        asset = practicalBean!!.asset

        updateViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors the registration in onCreate so no events reach a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * get bus message
     * @param busBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(busBean: MsgEvent) {
        // Only code 102 triggers a refetch; delivery is on the main thread, so updateViews can
        // touch views directly.
        if (busBean.code == 102) {
            fetchPracticalData()
        }
    }

    /**
     * Show the sign-up dialog
     */
    fun showSignDialog() {
        val dialog = TrainSignDialog(mActivity)
        dialog.show()
        // The chosen province is stored in the field first, so submitSignUp sends it with the
        // project's targetId.
        dialog.onProvinceSelectListener = object : OnProvinceSelectListener {
            override fun onProvinceSelect(selected: Any?) {
                province = selected as Province
                submitSignUp(practicalBean!!.targetId)
            }
        }
    }

    /**
     * get Practical Data
     */
    fun fetchPracticalData() {
        // On success the bean is replaced and the screen redrawn; a failure is ignored and the
        // current content stays.
        RequestManager.getInstance().execute(object : PracticalCallback(fromType, asset) {
            override fun onGetSuccess(bean: PracticalBean) {
                practicalBean = bean
                updateViews()
            }

            override fun onGetFail(msg: String) {

            }


        })
    }

    /**
     * Sign up for the project
     * @param targetId
     */
    private fun submitSignUp(targetId: String) {
        // The dialog is shown before the request, and both callbacks dismiss it.
        showProgressDialog()
        // On the re_sign_up path no province is chosen, so an empty Province is sent instead.
        if (province == null) {
            province = Province()
        }
        val callback = object : CheckInCallback("project", targetId, province!!) {
            override fun onSubmitFail(msg: String) {
                ToastUtils.showSingletonToast(msg)
                progressDialog?.dismiss()
            }

            override fun onSubmitSuc() {
                progressDialog?.dismiss()
                // After the user confirms the success message, reloadData fetches fresh status and
                // icons.
                LoadingDialog.showConfirm(this@TrainingTestDetailActivity, getString(R.string.check_in_suc),
                        DialogInterface.OnClickListener { _, _ ->
                            reloadData()
                        })
            }
        }
        RequestManager.getInstance().execute(callback)
    }

    /**
     * Caches a row's views in its tag so recycled rows skip findViewById.
     */
    inner class ViewHolder {
        var icon: ImageView? = null
        var title: TextView? = null
    }

    inner class Adapter : BaseAdapter() {
        /**
         * Maps an icon type to an image; tested_members and results share one image, and unknown
         * types get a placeholder.
         */
        private fun setIcon(type: String, view: ImageView) {
            when (type) {
                "sign_up" -> view.setImageResource(R.drawable.tp_icon_add)
                "sign_info" -> view.setImageResource(R.drawable.tp_icon_add_info)
                "re_sign_up" -> view.setImageResource(R.drawable.tp_icon_readd)
                "tested_members" -> view.setImageResource(R.drawable.tp_icon_result)
                "results" -> view.setImageResource(R.drawable.tp_icon_result)
                "preview" -> view.setImageResource(R.drawable.tp_icon_preview)
                "arrange" -> view.setImageResource(R.drawable.tp_icon_plan)
                "sign_up_req" -> view.setImageResource(R.mipmap.ic_sign)
                "sign_up_req_yes" -> view.setImageResource(R.mipmap.ic_sign_yes)
                else -> view.setImageResource(R.mipmap.btn_not_loaded_icon)
            }
        }

        override fun getCount(): Int {
            // Zero when the bean or its list is null, which leaves the grid empty.
            return practicalBean?.iconList?.size ?: 0
        }

        override fun getItem(position: Int): PracticalIconBean {
            return practicalBean!!.iconList[position]
        }

        override fun getItemId(position: Int): Long {
            return position.toLong()
        }

        override fun getView(position: Int, contentView: View?, parent: ViewGroup?): View {
            var view = contentView
            // Inflates only when no recycled view is given, attaching a new holder; a reused view
            // already carries one.
            if (view == null) {
                val inflater = LayoutInflater.from(parent!!.context)
                view = inflater.inflate(R.layout.view_training_project_ico, parent, false)
                val holder = ViewHolder()
                holder.icon = view.findViewById<ImageView>(R.id.img)
                holder.title = view.findViewById<TextView>(R.id.txt)
                view.tag = holder
            }
            val holder = view!!.tag as ViewHolder

            val item = getItem(position)
            holder.title?.text = item.title

            //Set Icon
            setIcon(item.type, holder.icon!!)

            // Each bind sets a new listener capturing this row's item. results and tested_members
            // open the same result screen with mode 1 and 2. sign_up opens the province dialog,
            // while re_sign_up submits at once. sign_up_req_yes does nothing, and an unknown type
            // asks the user to update the app.
            view.setOnClickListener {
                when (item.type) {
                    "arrange" -> TrainingTestPlanActivity.start(this@TrainingTestDetailActivity, practicalBean!!.targetId)
                    "preview" -> TrainingTestExamActivity.start(this@TrainingTestDetailActivity,
                            "project", practicalBean!!.targetId, UserAccout.getUserId())
                    "results" -> TrainingTestExamResultActivity.start(this@TrainingTestDetailActivity, practicalBean!!.targetId, 1)
                    "tested_members" -> TrainingTestExamResultActivity.start(this@TrainingTestDetailActivity, practicalBean!!.targetId, 2)
                    "sign_up" -> showSignDialog()
                    "sign_up_req" -> CheckInDetailTrainActivity.start(mActivity, practicalBean!!.targetId)
                    "sign_up_req_yes" -> return@setOnClickListener
                    "re_sign_up" -> submitSignUp(practicalBean!!.targetId)
                    "sign_info" -> TrainingTestQRCodeActivity.start(this@TrainingTestDetailActivity, "project", practicalBean!!.targetId)
                    else -> ToastUtils.showSingletonToast(R.string.app_need_update)
                }
            }
            return view
        }
    }

    companion object {
        /**
         * Key of the serializable extra read in onCreate.
         */
        const val DATA_KEY = "data"
        /**
         * Does not open this activity; it forwards to TrainingTestDetailActivityNew.launch.
         */
        fun start(mContext: Context,fromType:String,asset:String) {
            TrainingTestDetailActivityNew.launch(mContext,fromType,asset)
        }
    }
}
