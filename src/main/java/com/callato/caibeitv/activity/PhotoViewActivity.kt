/*
 * Shows one image file full screen in a zoomable, tiled image view. The companion start puts the
 * File into the intent under EXTRA_URL, and onCreate reads it back. It then sets the view's
 * minimum scale type and tile density, attaches a DisplayOptimizeListener as the image event
 * listener, and loads the file through a file Uri.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.davemorrissey.labs.subscaleview.DisplayOptimizeListener
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.gartaria.zrx.R
import kotlinx.android.synthetic.main.activity_photo_view.*
import java.io.File

/**
 * description：图片查看
 */
class PhotoViewActivity : BaseActivity() {

    private var imgFile: File? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imgFile = intent.getSerializableExtra(EXTRA_URL) as File?
        setContentView(R.layout.activity_photo_view)

        photo_view.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
        photo_view.setMinimumTileDpi(160)

        // The listener is registered before setImage, so it is in place when the view reports
        // events for this image.
        val onImageEventListener = DisplayOptimizeListener(photo_view)
        photo_view.setOnImageEventListener(onImageEventListener)
        onImageEventListener.setInitScaleType(0)
        photo_view.setImage(ImageSource.uri(Uri.fromFile(imgFile)))
    }

    companion object {
        const val EXTRA_URL: String = "url"

        /**
         * @param context
         * @param file    设置图片的文件对象即可显示
         */
        fun start(context: Context, file: File) {
            val intent = Intent(context, PhotoViewActivity::class.java)
            intent.putExtra(EXTRA_URL, file)
            context.startActivity(intent)
        }
    }
}
