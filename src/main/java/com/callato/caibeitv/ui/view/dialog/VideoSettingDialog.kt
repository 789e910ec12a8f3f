/*
 * Full-screen dialog with brightness and volume seek bars that pass every progress value to the
 * listener, and a click on root_view closes it. An ImmersionBar bound to the hosting Activity and
 * this dialog is set up before the content view and destroyed in dismiss. setDefaultProgress moves
 * the bars programmatically, and because the change listeners are attached in init, a listener
 * already set through setOnChangeListener also receives those values.
 */
package com.callato.caibeitv.ui.view.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.SeekBar
import com.gyf.barlibrary.ImmersionBar
import com.gartaria.zrx.R
import com.callato.caibeitv.utils.DeviceInfoUtil
import kotlinx.android.synthetic.main.video_setting_dialog.*

class VideoSettingDialog(context: Context) : BaseDialog(context) {

    private var immersionBar: ImmersionBar? = null

    override fun dismiss() {
        super.dismiss()
        // Runs after the dialog closes, so the bar state created in init is released once per
        // dismiss.
        immersionBar?.destroy()
    }

    init {
        // The context must be an Activity, because the cast throws for any other context.
        immersionBar = ImmersionBar.with(context as Activity, this)
        immersionBar?.init()

        setContentView(R.layout.video_setting_dialog)

        window!!.decorView.setPadding(
            DeviceInfoUtil.dip2px(context, 25f),
            0,
            DeviceInfoUtil.dip2px(context, 25f),
            0
        )
        val lp = window.attributes
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT
        lp.gravity = Gravity.CENTER
        window.attributes = lp
        root_view.setOnClickListener {
            dismiss()
        }
        pb_britness.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // fromUser is ignored, so progress set in code reaches the listener the same way
                // as a drag does.
                listener?.onBrightnessChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
        pb_voice.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                listener?.onVolumeChanged(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })
    }

    // Calling this after setOnChangeListener passes the defaults back to the listener when they
    // differ from the current positions.
    fun setDefaultProgress(volume: Int, britness: Int) {
        pb_britness.progress = britness
        pb_voice.progress = volume
    }

    interface VideoSettingListener {
        fun onVolumeChanged(volume: Int)
        fun onBrightnessChanged(britness: Int)
    }

    private var listener: VideoSettingListener? = null

    fun setOnChangeListener(listener: VideoSettingListener) {
        this.listener = listener
    }
}
