/*
 * Displays a rich-text document in a QuillView and handles full-screen video playback for it. On
 * creation the activity inflates its layout, passes the view a JSON string of Quill-style
 * operations, and registers a callback. When the view reports entering full screen, the activity
 * shows the layout_fullscreen container, puts the supplied view in it and locks landscape. Exiting
 * hides the container, empties it and locks portrait. Both callback methods share that container,
 * so each enter is expected to be paired with an exit before the next enter.
 */
package com.callato.caibeitv.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import com.gartaria.zrx.R
import com.callato.caibeitv.ui.view.QuillView
import kotlinx.android.synthetic.main.activity_quill_test.*

class QuillTestActivity : BaseActivity() {
    // Content in Quill delta form: an "ops" array where each entry inserts either text or an embed
    // object such as an image or a video, with optional "attributes" for inline styles. A newline
    // insert carries line-level attributes, such as center alignment.
    private var textJson: String = "{ \"ops\": [ { \"attributes\": { \"size\": \"large\", \"bold\": true }, \"insert\": \"产品概述\" }, { \"insert\": \"\\n\\n\" }, { \"attributes\": { \"italic\": true }, \"insert\": \"更新时间：2019-11-20 11:08:49\" }, { \"insert\": \"\\n\" }, { \"attributes\": { \"height\": \"100\", \"width\": \"100\" }, \"insert\": { \"image\": \"https://img.example/upload/image/sample.png\" } }, { \"insert\": \"\\n 本页目录\" }, { \"attributes\": { \"align\": \"center\" }, \"insert\": \"\\n\" }, { \"attributes\": { \"color\": \"#e60000\" }, \"insert\": \"队列模型简介\" }, { \"insert\": \"\\n\" }, { \"attributes\": { \"color\": \"#e60000\" }, \"insert\": \"队列模型特性\" }, { \"insert\": \"\\n\" }, { \"attributes\": { \"color\": \"#e60000\" }, \"insert\": \"主题模型简介\" }, { \"insert\": \"\\n主题模型特性阿里云消息服务MNS（Message Notification Service）是一种高效、可靠、安全、便捷、可弹性扩展的分布式消息服务。MNS能够帮助应用开发者在应用的分布式组件上自由的传递数据、通知消息，构建松耦合系统。\\n\\n\" }, { \"attributes\": { \"background\": \"#ffff02\" }, \"insert\": \"消息服务MNS同时支持各种类型消息推送。\" }, { \"insert\": \"\\n\" }, { \"insert\": { \"image\": \"https://img.example/upload/image/sample.png\" } }, { \"insert\": \"\\n\" }, { \"attributes\": { \"size\": \"small\" }, \"insert\": \"消息服务MNS提供了两种模型：\" }, { \"insert\": \"\\n\\n\" }, { \"attributes\": { \"underline\": true }, \"insert\": \"队列模型\" }, { \"insert\": \"\\n\" }, { \"attributes\": { \"underline\": true }, \"insert\": \"主题模型\" }, { \"insert\": \"\\n\\n两种功能模型的区别：\\n\\n队列模型支持一对一发送和接收消息；\\n主题模型支持一对多发布和订阅消息，并且支持多种消息推送方式。\\n队列模型简介\\n\\n\" }, { \"attributes\": { \"underline\": true, \"italic\": true, \"bold\": true }, \"insert\": \"队列模型旨在提供高可靠高并发的一对一消费模型。即队列中的每一条消息都只能够被某一个消费者进行消费。\" }, { \"insert\": \"\\n\\n\" }, { \"attributes\": { \"underline\": true, \"italic\": true, \"bold\": true }, \"insert\": \"打个比方，队列模型就如同一家旋转寿司店，寿司店中有多个寿司师傅（生产者）在制作精美的寿司\" }, { \"insert\": \"（消息），每一份寿司都是独特的，每位顾客（消费者）同时从传送带上拿取中意的寿司进行食用（消费）。\\n\" },{\"insert\": { \"video\": \"http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4\" } } ] }"
    private var textJson2: String = "{ \"ops\": [ { \"attributes\": { \"size\": \"large\", \"bold\": true }, \"insert\": \"产品概述\" }, { \"insert\": \"\\n\\n\" }, { \"attributes\": { \"italic\": true }, \"insert\": \"更新时间：2019-11-20 11:08:49\" }, { \"insert\": \"\\n\\n 本页目录\" }, { \"attributes\": { \"align\": \"center\" }, \"insert\": \"\\n\" }, { \"attributes\": { \"color\": \"#e60000\" }, \"insert\": \"队列模型简介\" }, { \"insert\": \"\\n\" }, { \"attributes\": { \"color\": \"#e60000\" }, \"insert\": \"队列模型特性\" }, { \"insert\": \"\\n\" }, { \"attributes\": { \"color\": \"#e60000\" }, \"insert\": \"主题模型简介\" }, { \"insert\": \"\\n主题模型特性阿里云消息服务MNS（Message Notification Service）是一种高效、可靠、安全、便捷、可弹性扩展的分布式消息服务。MNS能够帮助应用开发者在应用的分布式组件上自由的传递数据、通知消息，构建松耦合系统。\\n\\n\" }, { \"attributes\": { \"background\": \"#ffff02\" }, \"insert\": \"消息服务MNS同时支持各种类型消息推送。\" }, { \"insert\": \"\\n\" }, { \"insert\": { \"image\": \"https://img.example/upload/image/sample.png\" } },{ \"insert\": { \"image\": \"https://avatar.example/sample-avatar.jpg\" } },{ \"insert\": { \"image\": \"https://img.example/upload/image/sample.png\" } },{ \"insert\": { \"image\": \"https://img.example/upload/image/sample.png\" } }, { \"insert\": \"每一份寿司都是独特的，每位顾客（消费者）同时从传送带上拿取中意的寿司进行食用（消费）。\\n\" }, { \"attributes\": { \"size\": \"small\" }, \"insert\": \"消息服务MNS提供了两种模型：\" }, { \"insert\": \"\\n\\n\" }, { \"attributes\": { \"underline\": true }, \"insert\": \"队列模型\" }, { \"insert\": \"\\n\" }, { \"attributes\": { \"underline\": true }, \"insert\": \"主题模型\" }, { \"insert\": \"\\n\\n两种功能模型的区别：\\n\\n队列模型支持一对一发送和接收消息；\\n主题模型支持一对多发布和订阅消息，并且支持多种消息推送方式。\\n队列模型简介\\n\\n\" }, { \"attributes\": { \"underline\": true, \"italic\": true, \"bold\": true }, \"insert\": \"队列模型旨在提供高可靠高并发的一对一消费模型。即队列中的每一条消息都只能够被某一个消费者进行消费。\" }, { \"insert\": \"\\n\\n\" }, { \"attributes\": { \"underline\": true, \"italic\": true, \"bold\": true }, \"insert\": \"打个比方，队列模型就如同一家旋转寿司店，寿司店中有多个寿司师傅（生产者）在制作精美的寿司\" }, { \"insert\": \"（消息），每一份寿司都是独特的，每位顾客（消费者）同时从传送带上拿取中意的寿司进行食用（消费）。\\n\" } ] }"

    // setContentView has to run before quill or layout_fullscreen are read, because those
    // synthetic properties look the views up in the inflated layout.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quill_test)
        quill.setJsonString(textJson)

        quill.setVideoFullScreenCallBack(object : QuillView.VideoFullScreenCallBack {
            override fun enterFullScreen(view: View) {
                layout_fullscreen.visibility=View.VISIBLE
                // A View can have only one parent, so the view must already be detached from its
                // previous container, or addView throws IllegalStateException. MATCH_PARENT makes
                // it fill the overlay.
                layout_fullscreen.addView(view,ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT))
                requestedOrientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }

            override fun exitFullScreen(view: View) {
                layout_fullscreen.visibility=View.GONE
                // Removing every child empties the overlay, so the same view can be added again on
                // the next enterFullScreen without breaking the single-parent rule.
                layout_fullscreen.removeAllViews()
                // Orientation is set to portrait outright rather than restored to whatever it was
                // before entering full screen.
                requestedOrientation=ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }

        })
    }
}
