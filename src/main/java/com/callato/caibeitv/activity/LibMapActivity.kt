/*
 * Opens a full-screen view of a KonwledgeBean with a shared-element transition and draws it in
 * know_map_layout with clicks disabled. start sends the bean as a serializable extra under
 * konwledgeExtraKey, and onCreate reads it back, initialises the layout, turns off clicking and
 * then hands it the data.
 */
package com.callato.caibeitv.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.content.ContextCompat
import android.view.View

import com.gartaria.zrx.R
import com.callato.caibeitv.entity.KonwledgeBean
import kotlinx.android.synthetic.main.activity_lib_map.*

class LibMapActivity : BaseActivity() {

    companion object {
        const val konwledgeExtraKey = "konwledge"

        fun start(activity: Activity,konwledge:KonwledgeBean,view:View) {
            // The transition pairs the given view with the view in the new screen that carries
            // this same transition name.
            val activityOptionsCompat=ActivityOptionsCompat.makeSceneTransitionAnimation(activity,view,"know_map_layout")
            val intent = Intent()
            intent.setClass(activity, LibMapActivity::class.java)
            intent.putExtra(konwledgeExtraKey,konwledge)
            ContextCompat.startActivity(activity, intent,activityOptionsCompat.toBundle())
        }
    }

    private var mKonwledge:KonwledgeBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_lib_map)
        // The cast throws if the extra is missing or is not a KonwledgeBean, so this screen can
        // only be opened through start.
        mKonwledge=intent.getSerializableExtra(konwledgeExtraKey) as KonwledgeBean
        know_map_layout.initView()
        know_map_layout.setCanClick(false)
        know_map_layout.setData(mKonwledge!!)
    }
}
