/*
 * Shows a training project's certification state, fetched by project id. newInstance stores the id
 * in the arguments, and onViewCreated reads it and starts fetchData. fetchData raises the no-data
 * cover, may show a loading dialog and runs a CertificateCallback through RequestManager. On
 * success the cover is hidden and initView fills the views; on failure the error message and a
 * reload link are shown. initView binds the cover, titles and status, picks the progress color and
 * left icon by completion, and enables the action button only when the bean allows it; the button
 * opens ProfessionCertificationActivity with the link.
 */
package com.callato.caibeitv.fragment

import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import com.gartaria.zrx.R
import com.callato.caibeitv.activity.ProfessionCertificationActivity
import com.callato.caibeitv.image.ImageLoader
import com.callato.caibeitv.entity.CertificationDetailBean
import com.callato.caibeitv.entity.TPCertificateBean
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshBase
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.net.request.task.CertificateCallback
import com.callato.caibeitv.ui.view.dialog.LoadingDialog
import kotlinx.android.synthetic.main.fragment_training_project_certification.*

/**
 * 培训项目认证界面
 */
class TrainingProjectCertificationFragment : BaseFragment() {

    // Empty until onViewCreated copies it from the arguments; each callback is built with the
    // value held at that moment.
    private var projectId = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_training_project_certification, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Requires arguments set through newInstance, because the !! throws when none are set.
        projectId = arguments!!.getString(PROJECT_ID)

        // Reload runs the same fetch with the loading dialog shown.
        tv_reload.setOnClickListener {
            fetchData()
        }
        fetchData()
    }

    private fun initView(bean: TPCertificateBean) {
        img_cover?.let { ImageLoader.loadImage(it, bean.cover, R.mipmap.x_find_certification_banner) }
        txt_title?.text = bean.title
        txt_introduce?.text = bean.project_progress
        txt_progress?.text = bean.status_des

        // The listener is set again on every successful load; a pull-to-refresh fetches with
        // isShowDialog false.
        scroll_view_refresh?.setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener<ScrollView> {
            override fun onRefresh(refreshView: PullToRefreshBase<ScrollView>) {
                fetchData(false)
            }
        })

        if (bean.completed) {
            txt_progress?.setTextColor(ContextCompat.getColor(activity, R.color.app_1))
            txt_progress.setDrawableLeft(R.mipmap.x_icon_smg_successful)
        } else {
            txt_progress?.setTextColor(ContextCompat.getColor(activity, R.color.red_1))
            txt_progress.setDrawableLeft(R.mipmap.x_icon_smg_failure)
        }

        txt_project_name?.text = bean.cer_title
        txt_project_introduce?.text = bean.cer_des
        txt_button?.text = bean.button_text
        txt_desc?.text = bean.cer_status_des
        // The status color is applied only when there is status text to show.
        if (!TextUtils.isEmpty(bean.cer_status_des)) {
            txt_desc?.setTextColor(Color.parseColor(bean.cer_status_color))
        }
        // A disabled button keeps its text but cannot be clicked and uses the plain background.
        if (bean.cer_enable) {
            txt_button?.setBackgroundResource(R.drawable.selector_round_corners_button)
            txt_button?.isEnabled = true
        } else {
            txt_button?.setBackgroundResource(R.drawable.shape_profession_bg_2)
            txt_button?.isEnabled = false
        }

        txt_button?.setOnClickListener {
            // With no link the click does nothing, even on an enabled button.
            if (bean.link == null || bean.link.isEmpty()) {
                return@setOnClickListener
            }
            val certificationDetail = CertificationDetailBean()
            certificationDetail.certificateUrl = bean.link
            certificationDetail.status = 5
            ProfessionCertificationActivity.start(activity, certificationDetail)
        }
    }

    // setCompoundDrawables needs explicit bounds, so the drawable is sized to its minimum width
    // and height; a null drawable clears the left icon.
    private fun TextView.setDrawableLeft(resId: Int) {
        val drawable = ContextCompat.getDrawable(activity, resId)
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        }
        setCompoundDrawables(drawable, null, null, null)
    }

    private fun fetchData(isShowDialog: Boolean = true) {
        // Each fetch first resets the screen to the plain no-data cover, hiding any earlier error
        // and reload link.
        view_no_data.visibility = View.VISIBLE
        img_error_bg.visibility = View.GONE
        tv_error.visibility = View.GONE
        tv_reload.visibility = View.GONE

        // The dialog is created on every call but shown only when asked; both outcomes dismiss it.
        val loadingDialog = LoadingDialog.create(context)
        if (isShowDialog) {
            loadingDialog.show()
        }

        val callback = object : CertificateCallback(projectId) {
            override fun onGetSuccess(bean: TPCertificateBean) {
                view_no_data?.visibility = View.GONE
                loadingDialog?.dismiss()

                scroll_view_refresh?.onRefreshComplete()

                // Skips binding when img_cover can no longer be found, such as when the response
                // arrives after the view is gone.
                if (img_cover != null) {
                    initView(bean)
                }
            }

            // On failure, any running refresh is stopped and msg is shown with the reload link
            // over the content.
            override fun onGetFail(msg: String) {
                scroll_view_refresh?.onRefreshComplete()

                view_no_data?.visibility = View.VISIBLE
                tv_error?.text = msg
                img_error_bg?.visibility = View.VISIBLE
                tv_error?.visibility = View.VISIBLE
                tv_reload?.visibility = View.VISIBLE

                loadingDialog?.dismiss()
            }
        }

        RequestManager.getInstance().execute(callback)
    }

    companion object {
        private const val PROJECT_ID = "projectId"

        /**
         * Use this to create the fragment, so that projectId is in the arguments that
         * onViewCreated reads.
         */
        @JvmStatic
        fun newInstance(projectId: String): TrainingProjectCertificationFragment {
            val fragment = TrainingProjectCertificationFragment()
            val bundle = Bundle()
            bundle.putString(PROJECT_ID, projectId)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
