/*
 * Reacts to the outcome of a platform share. Cancel, complete and error each show their own toast
 * and then detach the listener from the platform, so it must be set again before the next share.
 */
package com.callato.caibeitv.activity

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import com.gartaria.zrx.R
import com.callato.caibeitv.utils.LogUtils
import com.callato.caibeitv.utils.ToastUtils
import java.util.HashMap

class ShareActionListener : PlatformActionListener {
    override fun onCancel(platform: Platform, action: Int) {
        LogUtils.e("SHARE", platform.name + ":取消分享")
        ToastUtils.getToast(R.string.cancel_share).show()
        platform.platformActionListener = null
    }

    override fun onComplete(platform: Platform, action: Int, hashMap: HashMap<String, Any>) {
        ToastUtils.getToast(R.string.share_suc).show()
        platform.platformActionListener = null
    }

    override fun onError(platform: Platform, action: Int, throwable: Throwable) {
        (throwable as java.lang.Throwable).printStackTrace()
        LogUtils.e("SHARE", platform.name + ":" + throwable.message)
        ToastUtils.getToast(R.string.share_fail).show()
        platform.platformActionListener = null
    }
}
