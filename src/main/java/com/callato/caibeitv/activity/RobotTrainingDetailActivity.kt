/*
 * Loads a robot training detail by id, then opens this screen with the result and shows it.
 * startActivity shows a loading dialog, hands a detail request to RequestManager, and on success
 * passes the whole bean as an intent extra under BEAN; both outcomes dismiss the dialog. onCreate
 * reads that extra back and binds it through initView. Every onResume after the first one asks for
 * the same id again through refresh, then replaces bean and rebinds the views.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.gartaria.caibeitv.R
import com.callato.caibeitv.entity.RobotTrainingDetailBean
import com.callato.caibeitv.image.ImageLoader
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.net.http.request.RobotTrainingDetailCallback
import com.callato.caibeitv.ui.view.dialog.LoadingDialog
import com.callato.caibeitv.utils.ToastUtils

class RobotTrainingDetailActivity : BaseActivity() {

    companion object {
        const val BEAN = "RobotTrainingDetailBean"

        @JvmStatic
        fun startActivity(context: Context, id: String) {
            val dialog = LoadingDialog.create(context)
            // On failure nothing is opened; the dialog is only closed.
            val callback = object : RobotTrainingDetailCallback(id) {
                override fun onGetDetail(mbean: RobotTrainingDetailBean) {
                    dialog.dismiss()
                    val intent = Intent(context, RobotTrainingDetailActivity::class.java)
                    // The bean travels as a Serializable extra, and onCreate reads it under the
                    // same key.
                    intent.putExtra(BEAN, mbean)
                    context.startActivity(intent)
                }

                override fun onGetFail(msg: String) {
                    dialog.dismiss()
                }
            }
            // The dialog is shown after the request is handed over, and either callback dismisses
            // it.
            RequestManager.getInstance().execute(callback)
            dialog.show()
        }
    }

    private var bean: RobotTrainingDetailBean? = null

    // The first onResume comes right after onCreate, so only later ones reload the data
    private var isFirst: Boolean = true


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.gartaria.zrx.R.layout.activity_robot_training_detail)
        TitleBarBuilder.newInstance()
                .setDarkMode(true)
                .setTitleView(findViewById<ImageView>(R.id.img_back))
                .build()
        bean = intent.getSerializableExtra(BEAN) as RobotTrainingDetailBean
        if (bean == null) {
            ToastUtils.showSingletonToast(com.gartaria.zrx.R.string.data_error)
            return
        }
        // Resetting the flag here stops the onResume that follows creation from repeating the
        // request that startActivity already made.
        isFirst = true
        initView()
    }

    override fun onResume() {
        super.onResume()
        // For example, create then resume finds isFirst true, so it skips refresh and clears the
        // flag; coming back from the training or result screen finds it false and reloads.
        if (!isFirst) {
            refresh()
        }
        isFirst = false
    }

    /**
     * Every field is read from the current bean, so calling this again after refresh rebinds the
     * screen with the new data.
     */
    private fun initView() {
        findViewById<ImageView>(R.id.img_cover)?.apply {
            ImageLoader.loadImage(this, bean!!.thumb, com.gartaria.zrx.R.mipmap.bg_default_all_course)
        }
        findViewById<TextView>(R.id.tv_title)?.apply {
            text = bean!!.name
        }
        findViewById<TextView>(R.id.tv_introduce)?.apply {
            text = bean!!.introduce
        }
        findViewById<TextView>(R.id.tv_left_num)?.apply {
            // The remaining count surplus_num fills the placeholder in training_left_num.
            text = getString(com.gartaria.zrx.R.string.training_left_num, bean!!.surplus_num)
        }
        findViewById<Button>(R.id.bt_result).apply {
            visibility = if (bean!!.can_see_score) View.VISIBLE else View.GONE
        }
        findViewById<Button>(R.id.btn_start).apply {
            visibility = if (bean!!.can_start_play) View.VISIBLE else View.GONE
        }

        // The listeners read bean when clicked, so after a refresh they use the latest id.
        findViewById<Button>(R.id.bt_result)?.apply {
            setOnClickListener {
                RobotResultListActivity.startActivity(this@RobotTrainingDetailActivity,
                        bean!!.id)
            }
        }

        findViewById<Button>(R.id.btn_start)?.apply {
            setOnClickListener {
                RobotTrainingActivity.startActivity(this@RobotTrainingDetailActivity,
                        bean!!.id)
            }
        }
    }

    private fun refresh() {
        // The reload reuses the id of the bean already shown.
        val id = bean!!.id
        val callback = object : RobotTrainingDetailCallback(id) {
            override fun onGetDetail(mbean: RobotTrainingDetailBean) {
                // The new bean replaces the old one before the views are rebound.
                bean = mbean
                initView()
            }

            override fun onGetFail(msg: String) {
                // Keep showing the current data when the reload fails
            }
        }
        RequestManager.getInstance().execute(callback)
    }
}
