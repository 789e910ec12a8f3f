/*
 * Shows the detail screen of one knowledge library. It reads the id from the launch intent and
 * sets up the collapsing header and click handlers. It then runs a chain of requests in a fixed
 * order: detail, chapters, contributors, dynamics, comments. Each step fills part of the shared
 * bean and starts the next step whether it succeeds or fails. Only a successful comment request
 * calls bindDetail, which fills the views, the tabs and the two dialogs. Collect and share actions
 * read that bean, and the dialogs stay null until binding, so their safe-call clicks do nothing
 * before then.
 */
package com.callato.caibeitv.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CollapsingToolbarLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.bumptech.glide.Glide
import com.gyf.barlibrary.ImmersionBar
import com.gartaria.zrx.R
import com.callato.caibeitv.MainApplication
import com.callato.caibeitv.image.ImageLoader
import com.callato.caibeitv.entity.ChaptersModel
import com.callato.caibeitv.entity.KbComment
import com.callato.caibeitv.entity.LibraryCommentBean
import com.callato.caibeitv.entity.LibraryContributionBean
import com.callato.caibeitv.entity.LibraryDetailBean
import com.callato.caibeitv.entity.LibraryDynamicBean
import com.callato.caibeitv.entity.PurchaseBean
import com.callato.caibeitv.extra.statistics.AnalyticsManager
import com.callato.caibeitv.extra.statistics.ShareStatistics
import com.callato.caibeitv.extra.likeview.SmallBang
import com.callato.caibeitv.statistics.event.EventLogger
import com.callato.caibeitv.net.request.RequestManager
import com.callato.caibeitv.network.api.requests.ChaptersRequest
import com.callato.caibeitv.network.api.requests.CollectRequest
import com.callato.caibeitv.network.api.requests.CommentListRequest
import com.callato.caibeitv.network.api.requests.ContributionRequest
import com.callato.caibeitv.network.api.requests.DynamicRequest
import com.callato.caibeitv.network.api.requests.LibraryDetailRequest
import com.callato.caibeitv.network.api.requests.UnCollectRequest
import com.callato.caibeitv.fragment.LibraryHomeFragment
import com.callato.caibeitv.fragment.LibraryKonwMapFragment
import com.callato.caibeitv.fragment.LibraryTreeFragment
import com.callato.caibeitv.listener.AppBarOffsetListener
import com.callato.caibeitv.ui.view.CircleImageView
import com.callato.caibeitv.ui.view.dialog.BottomPopupDialog
import com.callato.caibeitv.ui.view.dialog.SubmitKbCommentDialog
import com.callato.caibeitv.utils.BlurTransformation
import com.callato.caibeitv.utils.FileUtils
import com.callato.caibeitv.utils.ToastUtils
import java.io.File
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers

/**
 * 知识库详情页
 */
class LibraryDetailActivity : BasePurchaseActivity() {

    /**
     * Tab titles in page order, rebuilt on each bind: two entries when hide_overview is set,
     * otherwise three; the adapter's page count is this list's size.
     */
    private val tabTitles = ArrayList<String>()

    /**
     * Set from the "library_id" extra in onCreate and used as the id for every request, analytics
     * parameter and comment screen.
     */
    var libraryId = "" //知识库id

    /**
     * Starts as an empty default and is replaced by the detail response; later requests in the
     * chain add their parts to it. If the detail request fails, they fill this default bean
     * instead.
     */
    var bean:LibraryDetailBean = LibraryDetailBean()

    /**
     * Created in bindDetail, so it stays null until the comment request has succeeded once.
     */
    var bottomPopupDialog: BottomPopupDialog? = null
    var smallBang: SmallBang?=null

    var submitCommentDialog: SubmitKbCommentDialog? = null
    /**
     * Purchase info from the detail response; stays null if that request fails or returns none.
     */
    var mPurchaseBean: PurchaseBean? = null
    /**
     * Pages are chosen from the bean's hide_overview flag and must match the order of tabTitles in
     * bindDetail: with the flag set, page 0 is the tree and page 1 the map; without it, pages 0, 1
     * and 2 are home, tree and map.
     */
    val myAdapter = object : FragmentStatePagerAdapter(supportFragmentManager) {
        override fun getCount(): Int {
            return tabTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }

        // Every page is built again from the current bean when the data set changes.
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        // Example: with hide_overview false, position 1 gives the tree fragment; with it true, the
        // same position falls into else and gives the map.
        override fun getItem(position: Int): android.support.v4.app.Fragment {
            if (bean.hide_overview) {
                when (position) {
                    0 -> {
                        return LibraryTreeFragment.newInstance(bean.id)
                    }
                    else -> {
                        return LibraryKonwMapFragment.newInstance(bean.id, bean.title)
                    }
                }
            } else {
                when (position) {
                    0 -> {
                        return LibraryHomeFragment.newInstance(bean)
                    }
                    1 -> {
                        return LibraryTreeFragment.newInstance(bean.id)
                    }
                    else -> {
                        return LibraryKonwMapFragment.newInstance(bean.id, bean.title)
                    }
                }
            }
        }
    }

    companion object {
        var firstLoad = true
        /**
         * Puts the id under "library_id", the key onCreate reads; launching by other means without
         * that extra makes onCreate throw.
         */
        @JvmStatic fun start(context: Context, id: String) {
            val intent = Intent(context, LibraryDetailActivity::class.java)
            intent.putExtra("library_id", id)
            context.startActivity(intent)
        }
    }

    /**
     * Dismisses any dialog that binding created, so none stays open while the activity closes.
     */
    override fun finish() {
        super.finish()
        if (bottomPopupDialog != null) bottomPopupDialog!!.dismiss()
        if (submitCommentDialog != null) submitCommentDialog!!.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_library_detail)
        // The flag lives in the companion, so every new screen resets the one value shared by all
        // instances.
        firstLoad = true
        //埋点
        setModuleAndEvent("13000000","enterprise_knowledgebasedetails")
        // The non-null assertion throws when the extra is missing.
        libraryId = intent.getStringExtra("library_id")!!

        // Views and listeners are set, and the loading view shown, before the request chain starts
        // filling the screen.
        initView()
        fetchData(libraryId)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (immersionBar != null) immersionBar!!.destroy()
    }

    override fun onResume() {
        super.onResume()
        // When the inherited isFlag is set, the whole request chain runs again from the detail
        // step, and the flag is cleared so a later resume does not reload.
        if (isFlag) {
            fetchData(libraryId)
            isFlag = false
        }
    }

    override fun onStart() {
        // Paired with onStop, which sends the same event with the same target and page name.
        super.onStart()
        //流量
        EventLogger.event("101200020001").withTarget(libraryId).withUser(EventLogger.currentUser())
                .onPageStart(LibraryDetailActivity::class.java.name)
    }

    override fun onStop() {
        super.onStop()
        //流量
        EventLogger.event("101200020001").withTarget(libraryId).withUser(EventLogger.currentUser())
                .onPageStop(LibraryDetailActivity::class.java.name)
    }

    /**
     * 上报页面停留时长
     */
    override fun upLoadEvent() {
        // Nothing is reported unless both the module and event codes are set.
        if (TextUtils.isEmpty(module_code)||TextUtils.isEmpty(event_code)){
            return
        }
        val params = hashMapOf<String, String>()
        params.put("library_id",libraryId)

        AnalyticsManager.getInstance().trackEvent(module_code, event_code, activity_start_time, activity_end_time,params)
    }

    private fun initView() {
        immersionBar = ImmersionBar.with(this)
        val toolbar: Toolbar = findViewById(R.id.toolbar) as Toolbar
        immersionBar?.titleBar(toolbar)?.statusBarDarkFont(true)?.init()
        setSupportActionBar(toolbar)

        val appBarLayout = findViewById(R.id.appbar_layout) as AppBarLayout
        appBarLayout.addOnOffsetChangedListener(object : AppBarOffsetListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout?, state: AppBarOffsetListener.OffsetState?) {
            }

            // Collapse ratio = |offset| / scroll range, capped at 1. For a range of 200 and an
            // offset of -180, the ratio is 0.9, above 0.85: the top title shows at alpha 0.9 with
            // gray icons, while the expanded title and info fade to 0.1. At -170 the ratio is
            // 0.85, which is not above the threshold, so the top title stays hidden with white
            // icons.
            override fun onOffsetUpdated(appBarLayout: AppBarLayout?, verticalOffset: Int) {
                var alphaValue = Math.abs(verticalOffset).toFloat() / appBarLayout!!.totalScrollRange
                if (alphaValue > 1) {
                    alphaValue = 1f
                }
                if (alphaValue > 0.85f) {
                    val title_text = findViewById(R.id.top_title) as TextView
                    title_text.alpha=alphaValue
                    (findViewById(R.id.img_back) as ImageView).setImageResource(R.mipmap.ic_no_bg_back)
                    (findViewById(R.id.img_more) as ImageView).setImageResource(R.mipmap.btn_topbar_pull_down_gray)
                } else {
                    val title_text = findViewById(R.id.top_title) as TextView
                    title_text.alpha=0f
                    (findViewById(R.id.img_back) as ImageView).setImageResource(R.mipmap.back_icon)
                    (findViewById(R.id.img_more) as ImageView).setImageResource(R.mipmap.btn_topbar_pull_down_white)
                }
                // 展开区域的透明度随折叠进度反向变化
                val title_title = findViewById(R.id.title_text) as TextView
                title_title.alpha = 1 - alphaValue

                val view_info = findViewById(R.id.view_info) as LinearLayout
                view_info.alpha = 1 - alphaValue
            }
        })

        //点赞动画
        smallBang = SmallBang.attach(this)
        //收藏
        (findViewById(R.id.view_collection) as LinearLayout).setOnClickListener {
            // The flag flips only in the request success callbacks, so the next tap acts on the
            // state the server confirmed.
            if (bean.isCollection) {
                unCollect()
                EventLogger.event("101200020007").withUser(EventLogger.currentUser()).prepare().send()
            } else {
                collect()
                EventLogger.event("101200020005").withUser(EventLogger.currentUser()).prepare().send()
            }
        }
        //更多
        (findViewById(R.id.img_more) as ImageView).setOnClickListener {
            // Does nothing until bindDetail has created the dialog.
            bottomPopupDialog?.show()
        }
        //评论
        (findViewById(R.id.submit_comment) as LinearLayout).setOnClickListener {
            //埋点
            EventLogger.event("101200020004").withUser(EventLogger.currentUser()).prepare().send()
            if (bean.can_comment) {
                submitCommentDialog?.show()
            } else {
                ToastUtils.showSingletonToast("该知识库不允许评论")
            }
        }
        //切换到知识目录
        (findViewById(R.id.record_text) as TextView).setOnClickListener { selectTreePage() }
        //评论
        (findViewById(R.id.comment_text) as TextView).setOnClickListener { if(canClick()) KbCommentActivity.start(this@LibraryDetailActivity, libraryId, libraryId, 1, bean.title, "", false, bean.can_comment) else hintDialog() }

        val viewLoading = findViewById(R.id.view_loading) as LinearLayout
        // Stays visible until the comment request, the last step of the chain, hides it.
        viewLoading.visibility = View.VISIBLE
    }

    /**
     * Handles the bottom dialog actions. The WeChat and QQ shares build their parameters from the
     * bean, tag the link with a per-channel ADTAG value, attach the shared plistener, share and
     * report the channel. Weibo first saves a header snapshot and then shares it.
     */
    private val popupClickListener = object : BottomPopupDialog.OnBottomPopupClickListener {
        override fun onWeiboShare() {
            trackEvent("share")
            // Saves a snapshot of the blurred header image as a jpg named by the current time, on
            // the main thread, where the view's drawing cache is built. An empty path makes this
            // throw, so onError shows the failure toast and shareSina runs only with a saved file.
            Observable.fromCallable<String> {
                var savePath = ""
                val fileName = System.currentTimeMillis().toString() + ".jpg"
                val file = File(MainApplication.getInstance().getImageCacheDir(), fileName)
                (findViewById(R.id.bg_img) as ImageView).buildDrawingCache()
                if (FileUtils.saveBitmap(file.path, (findViewById(R.id.bg_img) as ImageView).getDrawingCache())) {
                    savePath = file.path
                }
                if (TextUtils.isEmpty(savePath)) throw Exception("pic fail")
                savePath
            }.subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(object : Subscriber<String>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    ToastUtils.showSingleLongToast(R.string.share_fail)
                }

                override fun onNext(s: String) {
                    shareSina(s)
                }
            })
        }

        override fun onWeixinShare() {
            trackEvent("share")
            val sp = Platform.ShareParams()
            sp.shareType = 4
            sp.text = bean.introduce
            sp.title = "分享了" + bean.title + " 的知识库"
            sp.imageUrl = bean.avatar
            // The ADTAG suffix tells the channels apart: fd for friends, tl for the timeline, and
            // separate values for QQ and Weibo.
            sp.url = bean.link + "?ADTAG=tx.wx.fd"
            val platform = ShareSDK.getPlatform(Wechat.NAME)
            platform.platformActionListener = plistener
            platform.share(sp)

            ShareStatistics.report(bean.id, "wechat")
        }

        override fun onWeixinCircleShare() {
            trackEvent("share")
            val sp = Platform.ShareParams()
            sp.shareType = 4
            sp.text = bean.introduce
            sp.title = "分享了" + bean.title + " 的知识库"
            sp.imageUrl = bean.avatar
            sp.url = bean.link + "?ADTAG=tx.wx.tl"
            val platform = ShareSDK.getPlatform(WechatMoments.NAME)
            platform.platformActionListener = plistener
            platform.share(sp)

            ShareStatistics.report(bean.id, "wechat_timeline")
        }

        override fun onQqShare() {
            trackEvent("share")
            val sp = Platform.ShareParams()
            sp.shareType = 4
            sp.text = bean.introduce
            sp.title = "分享了" + bean.title + " 的知识库"
            sp.imageUrl = bean.avatar
            sp.url = bean.link + "?ADTAG=tx.qq.fd"
            // The QQ share also sets titleUrl to the same tagged link as url.
            sp.titleUrl = bean.link + "?ADTAG=tx.qq.fd"
            val platform = ShareSDK.getPlatform(QQ.NAME)
            platform.platformActionListener = plistener
            platform.share(sp)

            ShareStatistics.report(bean.id, "qq")
        }

        override fun onCollectionClick() {
            // Same toggle as the bottom bar's collect button, but without its event logs.
            if (bean.isCollection) {
                unCollect()
            } else {
                collect()
            }
        }

        override fun onDownloadClick() {
        }
    }

    /**
     * Logs the "collection" event before sending the request. On success it updates the bottom
     * icon, the dialog's state and the bean flag, so later toggles call unCollect.
     */
    private fun collect() {

        //埋点
        trackEvent("collection")
        val request = object : CollectRequest(libraryId, 4) {
            override fun onGetFailure(msg: String) {
                ToastUtils.showToast(msg)
            }

            override fun onSubmitSuc() {
                (findViewById(R.id.img_collection) as ImageView).setImageResource(R.mipmap.bottom_button_collected)
                bottomPopupDialog?.setCollection()
                bean.isCollection = true

            }
        }
        RequestManager.getInstance().execute(request)
    }

    /**
     * The reverse of collect. A failure is silent here, while collect shows the message as a
     * toast.
     */
    private fun unCollect() {
        val request = object : UnCollectRequest(libraryId, 4) {
            override fun onGetFailure(msg: String) {
            }

            override fun onSubmitSuc() {
                (findViewById(R.id.img_collection) as ImageView).setImageResource(R.mipmap.bottom_button_collection)
                bottomPopupDialog?.setUnCollection()
                bean.isCollection = false
            }
        }
        RequestManager.getInstance().execute(request)
    }

    /**
     * First link of the chain. The callback's own parameter named bean is the PurchaseBean, which
     * is why the field is set through this@LibraryDetailActivity. Both outcomes go on to the
     * chapters request.
     */
    private fun fetchData(id: String) {
        val request = object : LibraryDetailRequest(id) {
            override fun onSuccess(data: LibraryDetailBean, bean: PurchaseBean?) {
                this@LibraryDetailActivity.bean = data
                fetchChaptersData(id)
                setPurchaseData(9,bean)
                mPurchaseBean=bean
            }

            override fun onGetFailure(msg: String) {
                // Continues with whatever the bean already holds, the empty default on a first
                // load.
                fetchChaptersData(id)
            }
        }
        RequestManager.getInstance().execute(request)
    }


    //动态请求
    private fun fetchDynamicData(id: String) {
        val request = object : DynamicRequest(id, true) {
            override fun onSuccess(dataSource: LibraryDynamicBean, total: Int) {
                bean.dynamicBean = dataSource
                fetchCommentData(id)
            }

            override fun onGetFailure(msg: String) {
                fetchCommentData(id)
            }
        }
        RequestManager.getInstance().execute(request)
    }

    /**
     * One instance is shared by all three WeChat and QQ shares, and it detaches itself from a
     * platform after each outcome.
     */
    private val plistener = ShareActionListener()

    /**
     * Sends the event with the current time as its start, 0 as its end and only the library id as
     * a parameter, under the inherited module code.
     */
    private fun trackEvent(eventName: String) {
        val params = hashMapOf<String, String>()
        params.put("library_id", libraryId)
        AnalyticsManager.getInstance().trackEvent(module_code, eventName, System.currentTimeMillis() , 0, params)
    }

    /**
     * Reached only with a saved snapshot path. No action listener is attached here, so the
     * background-share toast shows at once instead of an outcome toast.
     */
    private fun shareSina(picPath: String) {
        trackEvent("share")
        val sp = Platform.ShareParams()
        sp.text = bean.introduce + bean.link + "?ADTAG=wb"
        sp.title = "分享了" + bean.title + " 的知识库"
        sp.url = bean.link + "?ADTAG=wb"
        sp.imagePath = picPath
        val platform = ShareSDK.getPlatform(SinaWeibo.NAME)
        platform.SSOSetting(false)
        platform.share(sp)

        ToastUtils.getToast(R.string.share_background).show()

        ShareStatistics.report(bean.id, "weibo")
    }

    //章节数据请求
    private fun fetchChaptersData(id: String) {
        val request = object : ChaptersRequest(id, true) {
            override fun onSuccess(dataSource: ArrayList<ChaptersModel>) {
                bean.nodeList = dataSource
                fetchContributionData(id)
            }

            override fun onGetFailure(msg: String) {
                fetchContributionData(id)
            }
        }
        RequestManager.getInstance().execute(request)
    }

    //贡献者
    private fun fetchContributionData(id: String) {
        val request = object : ContributionRequest(id, true) {
            override fun onSuccess(data: LibraryContributionBean, total: Int) {
                bean.contributionBean = data
                fetchDynamicData(id)
            }

            override fun onGetFailure(msg: String) {
                fetchDynamicData(id)
            }
        }
        RequestManager.getInstance().execute(request)
    }

    /**
     * Last link, and the only one that decides what shows. On success it hides the loading and
     * empty views and binds the bean. On failure it shows the empty view and resets the status bar
     * to white, and bindDetail never runs, so the tabs and dialogs stay absent even when earlier
     * steps succeeded.
     */
    private fun fetchCommentData(id: String) {
        val request = object : CommentListRequest(id, isRefresh = true) {
            override fun onSuccess(dataSource: ArrayList<KbComment>, total: Int, type: Int) {
                (findViewById(R.id.view_loading) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.view_empty) as LinearLayout).visibility = View.GONE
                bean.commentBean = LibraryCommentBean(id,bean.title,dataSource)
                bindDetail(bean)
            }

            override fun onGetFailure(msg: String) {
                ToastUtils.showToast(msg)
                (findViewById(R.id.view_loading) as LinearLayout).visibility = View.GONE
                (findViewById(R.id.view_empty) as LinearLayout).visibility = View.VISIBLE
                immersionBar
                        ?.reset()
                        ?.statusBarDarkFont(true)?.statusBarColor(R.color.white)?.fitsSystemWindows(true)
                        ?.keyboardEnable(true)
                        ?.init()
            }
        }
        RequestManager.getInstance().execute(request)
    }

    /**
     * The parameter is the same object as the bean field. Each call rebuilds the tab titles and
     * replaces both dialogs, including after a reload from onResume.
     */
    private fun bindDetail(bean: LibraryDetailBean) {

        // Cleared first so a rebind does not append titles a second time.
        tabTitles.clear()
        if (!bean.hide_overview) {
            tabTitles.add("概览")
        }
        tabTitles.add("知识目录")
        tabTitles.add("知识图谱")

        submitCommentDialog = SubmitKbCommentDialog(this, libraryId, 1, libraryId, bean.title)
        submitCommentDialog?.setListener(object : SubmitKbCommentDialog.OnSubmitSuccessListener {
            // This bean is the new KbComment, and its target title is passed to the comment list.
            override fun onSubmitSuccess(bean: KbComment) {
                KbCommentActivity.start(this@LibraryDetailActivity, libraryId, libraryId, 1, bean.targetTitle)
            }
        })

        // The last argument is true only when the bean has a non-empty link.
        bottomPopupDialog = BottomPopupDialog(this, bean.isCollection, false, !TextUtils.isEmpty(bean.link))
        bottomPopupDialog?.setListener(popupClickListener)
        if (bean.isCollection) {
            (findViewById(R.id.img_collection) as ImageView).setImageResource(R.mipmap.bottom_button_collected)
        } else {
            (findViewById(R.id.img_collection) as ImageView).setImageResource(R.mipmap.bottom_button_collection)
        }

        if (bean.hide_bottom) {
            val ll_buttom = findViewById(R.id.ll_bottom) as LinearLayout
            ll_buttom.visibility = View.GONE
        } else {
            val ll_buttom = findViewById(R.id.ll_bottom) as LinearLayout
            ll_buttom.visibility = View.VISIBLE
        }

        //高斯模糊
        Glide.with(this).load(bean.avatar).bitmapTransform(BlurTransformation(this)).error(R.color.image_bg).into(findViewById(R.id.bg_img) as ImageView)

        ImageLoader.loadImage(findViewById(R.id.img_head) as CircleImageView, bean.avatar_thumb, R.mipmap.ic_lecturer_head)

        val collapsingToolbarLayout = findViewById(R.id.collapsingToolbarLayout) as CollapsingToolbarLayout
        // A single space keeps the collapsing layout's own title blank; the name is shown by the
        // custom top_title and title_text views.
        collapsingToolbarLayout.title = " "
        (findViewById(R.id.top_title) as TextView).text = bean.title
        (findViewById(R.id.title_text) as TextView).text = bean.title
        (findViewById(R.id.record_text) as TextView).text = bean.kdTotal.toString() + "  知识"
        (findViewById(R.id.comment_text) as TextView).text = bean.commentTotal.toString() + "  评论"

        val viewPager= findViewById(R.id.viewpager) as ViewPager

        // The first bind attaches the adapter and links the tabs; later binds rebuild the pages
        // from the new bean. A limit of 3 keeps every page alive, since there are never more than 3.
        if (viewPager.adapter==null){
            viewPager.offscreenPageLimit = 3
            viewPager.adapter = myAdapter

            val tabLayout = findViewById(R.id.tab_layout) as TabLayout
            tabLayout.setupWithViewPager(findViewById(R.id.viewpager) as ViewPager)
        }else{
            myAdapter.notifyDataSetChanged()
        }

        // A nullable cast, so a layout without this view skips the badge instead of throwing.
        val img_must_learn = findViewById(R.id.img_must_learn) as ImageView?
        if (img_must_learn != null) {
            img_must_learn.visibility = if (bean.isMustLean) View.VISIBLE else View.GONE
        }
    }

    fun canClick(): Boolean {
        // Opening comments is allowed only while the purchase bar is gone.
        val ll_purchase = findViewById(R.id.ll_purchase) as LinearLayout
        return ll_purchase.visibility == View.GONE
    }

    /**
     * 获取当前知识库是否需要购买
     */
    fun isShowBuyNotice(): Boolean {
        // True only when purchase info exists and need_to_buy is above 0; null purchase info gives
        // false.
        return if(mPurchaseBean!=null) mPurchaseBean!!.need_to_buy>0 else false
    }

    fun selectTreePage() {
        val viewPager = findViewById(R.id.viewpager) as ViewPager
        // The tree tab is at index 0 when the overview is hidden and at 1 otherwise, matching the
        // adapter's order.
        viewPager.currentItem = if (bean.hide_overview) 0 else 1
    }

}
