/*
 * Drives the library screens through AppDriver against a scripted backend: each test builds the
 * backend data as JSON, launches a screen by its static start method, then clicks and types and
 * reads texts, views, toasts and started intents. Backend entries are edited in place through
 * app.server, and pause/resume or a relaunch shows whether the screen reloads them. Payment
 * results arrive by launching this class's own payResult, and EventBus posts are caught by
 * registering the test instance around the click that sends them.
 */
package com.callato.caibeitv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.britenix.caibeitv.wxapi.WXPayEntryActivity;
import com.callato.caibeitv.activity.LibraryDetailActivity;
import com.callato.caibeitv.entity.EventBusBean;
import com.callato.caibeitv.utils.Constant;
import com.callato.caibeitv.utils.PreferenceUtils;
import com.callato.caibeitv.utils.UserAccout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Purchase state that still needs a join but no payment, for goods 'k'.
     */
    private static final String FREE = "{'need_to_join':1,'good_id':'k'}";
    /**
     * Entry in Class.method form naming payResult below, so launch(PAY, "[0]") calls payResult
     * with the screen's Context and 0.
     */
    private static final String PAY = "com.callato.caibeitv.LibraryTest.payResult";
    /**
     * Last bean seen by onEvent; filled only while this instance is registered.
     */
    private EventBusBean posted;

    /**
     * Lets JSON be written with single quotes: {'a':1} becomes {"a":1}. Every apostrophe becomes a
     * quote, so text values must not contain one.
     */
    private static String j(String s) {
        return s.replace('\'', '"');
    }

    /**
     * Builds the backend for library 'k'. detail is spliced into the 'k' record after
     * commentTotal, so it must start with a comma; purchase must be a JSON object; extra goes
     * after the last entry and the tests use it to add entries or give one a second, failing
     * definition.
     */
    private static String data(String detail, String purchase, String extra) {
        String page = "{'type':'page','key':'library_id','data':{'k':{}}}";
        return j("{'library/detail':{'type':'detail','key':'library_id','data':{'k':{'id':'k','title':'安全库','kdTotal':3,"
                + "'commentTotal':1" + detail + ",'purchase':" + purchase + "}}},'library/chapters':" + page
                + ",'library/contributors':" + page + ",'library/dynamics':" + page
                + ",'library/comments':{'type':'page','key':'library_id','data':{'k':{'list':[{'content':'好','nickname':'李'}]}}},"
                + "'library/comment':{'type':'add','to':'library/comments','key':'library_id','defaults':{'nickname':'我'}},"
                + "'collect/add':{'type':'set','to':'library/detail','key':'id','field':'isCollection','value':true},"
                + "'collect/remove':{'type':'set','to':'library/detail','key':'id','field':'isCollection','value':false},"
                + "'course/buy':{'type':'join','to':'library/detail','key':'kb'},'course/sign_up':{'type':'record'},"
                + "'analytics/event':{'type':'record'}" + extra + "}");
    }

    /**
     * Writes the user id "u1" when login is set, or clears it otherwise, before launch so the
     * screen reads that state when it starts.
     */
    private static AppDriver detail(String data, boolean login) throws Exception {
        AppDriver app = new AppDriver(data);
        PreferenceUtils.sharePreference().setString(UserAccout.KEY_USER_ID, login ? "u1" : "");
        return app.launch("LibraryDetailActivity.start", "[\"k\"]");
    }

    @Test
    public void detailShowsTitleCountsTabsAndKeepsTheCollection() throws Exception {
        AppDriver app = detail(data("", FREE, ""), false);
        // kdTotal 3 and commentTotal 1 show as "3  知识" and "1  评论"; a comment shows as
        // nickname：content.
        assertTrue(app.texts().containsAll(asList("安全库", "3  知识", "1  评论", "概览", "知识目录", "知识图谱", "李：好", "立即加入")));
        assertTrue(app.click("view_collection").report().contains("img_collection=bottom_button_collected"));
        // Still collected after a relaunch, because collect/add set isCollection on the backend
        // record.
        app.launch("LibraryDetailActivity.start", "[\"k\"]");
        assertTrue(app.report().contains("img_collection=bottom_button_collected"));
        assertTrue(app.click("view_collection").report().contains("img_collection=bottom_button_collection"));
    }

    @Test
    public void chainGoesOnPastAFailedStepAndHidesTheOverview() throws Exception {
        // hide_overview drops the 概览 tab, and the second 'library/chapters' entry makes that fetch
        // fail while the screen still loads.
        AppDriver app = detail(data(",'hide_overview':true", FREE, ",'library/chapters':{'type':'page','fail':'x'}"), false);
        assertTrue(app.texts().containsAll(asList("安全库", "知识目录", "知识图谱")));
        assertFalse(app.texts().contains("概览"));
        TabLayout tabs = app.view("tab_layout");
        assertEquals(2, tabs.getTabCount());
        // Selecting 知识目录 and clicking record_text must leave that tab selected.
        tabs.getTabAt(1).select();
        app.click("record_text");
        assertEquals("知识目录", tabs.getTabAt(tabs.getSelectedTabPosition()).getText());
    }

    @Test
    public void failedCommentFetchStopsTheChainWithTheEmptyView() throws Exception {
        // Unlike the chapters failure, a failed comment fetch stops the load: its message is
        // toasted, the empty view shows and no tabs are built.
        AppDriver app = detail(data("", FREE, ",'library/comments':{'type':'page','fail':'评论加载失败'}"), false);
        assertEquals("评论加载失败", app.toast());
        assertEquals(View.VISIBLE, app.view("view_empty").getVisibility());
        assertEquals(0, app.<TabLayout>view("tab_layout").getTabCount());
    }

    @Test
    public void closedCommentsShareAndCommentCountWithoutAPurchaseEntry() throws Exception {
        // need_to_join 0 hides the purchase bar; link is the base of the shared URL.
        AppDriver app = detail(data(",'link':'http://x/k'", "{'need_to_join':0}", ""), false);
        assertEquals(View.GONE, app.view("ll_purchase").getVisibility());
        assertEquals("该知识库不允许评论", app.click("submit_comment").toast());
        app.click("img_more").click("share_weixin").click("pop_close");
        Platform.ShareParams shared = ShareSDK.getPlatform(Wechat.NAME).getLastShared();
        assertEquals("分享了安全库 的知识库", shared.getTitle());
        // Sharing to WeChat appends ?ADTAG=tx.wx.fd to the library link.
        assertEquals("http://x/k?ADTAG=tx.wx.fd", shared.getUrl());
        app.click("comment_text");
        assertEquals("KbCommentActivity", app.top().getClass().getSimpleName());
        assertEquals("k", app.lastStarted.getStringExtra("library_id"));
    }

    @Test
    public void freeJoinFromTheHintHidesTheEntryAndIsRecorded() throws Exception {
        AppDriver app = detail(data("", FREE, ""), true);
        // Logged in with a join still needed, opening the comments first asks to join.
        assertTrue(app.click("comment_text").texts().contains("加入后才能查看，是否加入？"));
        assertEquals("加入学习成功", app.click("去加入").toast());
        assertEquals(View.GONE, app.view("ll_purchase").getVisibility());
        // The introduction changes on the backend after joining; pause and resume must refetch so
        // the new text and all three tabs appear.
        app.server.entry("library/detail").getAsJsonObject("data").getAsJsonObject("k").addProperty("introduce", "新简介");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.top());
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(app.top());
        assertEquals(3, app.settle().<TabLayout>view("tab_layout").getTabCount());
        assertTrue(app.texts().contains("新简介"));
        // A fresh launch still hides the bar because the join was stored on the backend record.
        assertEquals(View.GONE, app.launch("LibraryDetailActivity.start", "[\"k\"]").view("ll_purchase").getVisibility());
    }

    @Test
    public void loggedOutJoinAsksToLogIn() throws Exception {
        AppDriver app = detail(data("", FREE, ""), false).click("tv_join_study");
        assertEquals("LoginActivity", app.top().getClass().getSimpleName());
    }

    @Test
    public void pricedJoinOpensPaymentAndAPaidResultClosesIt() throws Exception {
        // need_to_buy with a price turns the button into 立即购买 and makes joining open payment with
        // that price and an order code.
        AppDriver app = detail(data(",'price':9900", "{'need_to_join':1,'need_to_buy':1,'good_id':'k'}", ""), true);
        LibraryDetailActivity library = (LibraryDetailActivity) app.top();
        assertTrue(app.texts().contains("立即购买"));
        Activity pay = app.click("tv_join_study").top();
        assertEquals("PayActivity", pay.getClass().getSimpleName());
        assertEquals(9900, app.lastStarted.getIntExtra("price", 0));
        assertTrue(app.lastStarted.getStringExtra("order_code").startsWith("O"));
        // A paid result (code 0) must close the payment screen and mark both the library screen
        // and Constant as paid.
        app.launch(PAY, "[0]");
        assertTrue(app.report().contains("img_state=pay_suc"));
        assertEquals(asList("支付成功"), app.texts());
        assertTrue(pay.isFinishing() && library.getPaySuccesss() && Constant.isNeedRefreshPayStatus);
    }

    @Test
    public void payResultCodes() throws Exception {
        // -1 shows the failed state, 3 the unknown state, and -2 closes the result screen.
        AppDriver app = new AppDriver("{}").launch(PAY, "[-1]");
        assertTrue(app.report().contains("img_state=pay_faild") && app.texts().contains("支付失败"));
        assertTrue(app.launch(PAY, "[3]").report().contains("img_state=pay_wait") && app.texts().contains("支付结果未知"));
        assertTrue(app.launch(PAY, "[-2]").top().isFinishing());
    }

    @Subscribe
    public void onEvent(EventBusBean bean) {
        posted = bean;
    }

    @Test
    public void selectCourseSignsUpPostsTheEventAndCloses() throws Exception {
        AppDriver app = detail(data("", "{'need_to_join':1,'need_to_punch':1,'good_id':'k'}", ""), true);
        // Registered only around the confirm click, so posted holds the event that click sends.
        EventBus.getDefault().register(this);
        assertTrue(app.click("立即选课").texts().contains("确定选择该课程吗？"));
        app.click("确定");
        EventBus.getDefault().unregister(this);
        assertEquals("k", app.server.entry("course/sign_up").getAsJsonArray("records").get(0).getAsJsonObject().get("id").getAsString());
        assertTrue(posted.isSelectProjectFinish() && app.top().isFinishing());
    }

    @Test
    public void commentsListedAndAPostedOneComesFirst() throws Exception {
        // Arguments after the Context: two ids, type 1, title, a string and two flags; with the
        // last flag true posting is allowed.
        AppDriver app = new AppDriver(data("", FREE, "")).launch("KbCommentActivity.start", "[\"k\",\"k\",1,\"安全库\",\"\",false,true]");
        assertEquals(asList("1评论", "最新", "热门", "李：好"), app.texts().subList(0, 4));
        // The new comment takes the default nickname 我 and comes before the older one, at index 3
        // after the count and sort labels.
        app.click("img_submit_comment").type("content_edit", "很有帮助").click("send_txt");
        assertEquals("我：很有帮助", app.texts().get(3));
    }

    @Test
    public void targetTabsAndClosedCommentToastsByType() throws Exception {
        // Type 4 shows the 当前/全部 tabs, and with the last flag false the toast names a course; type
        // 2 names a knowledge base.
        AppDriver app = new AppDriver(data("", FREE, "")).launch("KbCommentActivity.start", "[\"k\",\"t\",4,\"安全库\",\"\",false,false]");
        assertTrue(app.texts().containsAll(asList("当前", "全部")));
        assertEquals("该课程不允许评论", app.click("img_submit_comment").toast());
        app.launch("KbCommentActivity.start", "[\"k\",\"k\",2,\"安全库\",\"\",false,false]");
        assertEquals("该知识库不允许评论", app.click("img_submit_comment").toast());
    }

    /**
     * Two libraries with page size 1, so the first load shows only 甲库 and the next page brings 乙库;
     * missing is the failure text when nothing is found.
     */
    private static String list(String key) {
        return j("{'library/list':{'type':'page','key':'footprint','size':1,'missing':'没有足迹','data':{'" + key + "':{'page_size':1,"
                + "'list':[{'id':'a','title':'甲库'},{'id':'b','title':'乙库'}]}}},'analytics/event':{'type':'record'}}");
    }

    /**
     * Advances the main looper clock 500 ms so delayed loading runs before settling.
     */
    private static AppDriver search(AppDriver app, boolean footPrint) throws Exception {
        app.launch("LibSearchActivity.launch", "[" + footPrint + "]");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return app.settle();
    }

    @Test
    public void libraryListPagesOpensSearchAndDetailAndRecordsThePage() throws Exception {
        AppDriver app = search(new AppDriver(list("0")), false);
        assertEquals(asList("搜索知识库", "甲库"), app.texts());
        View list = app.view("lib_search_results_list");
        // Dragging from y 500 up to y 100 pulls past the list end, which must request the next
        // page.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 500, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100, 0));
        assertEquals(asList("搜索知识库", "甲库", "乙库"), app.settle().texts());
        Activity screen = app.top();
        app.click("搜索知识库");
        assertEquals("{is_footprint=false}", app.extras(app.lastStarted));
        // Drops the screen just opened so the next click lands on the list again.
        app.activities.remove(app.top());
        app.click("乙库");
        assertEquals("b", app.lastStarted.getStringExtra("library_id"));
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        assertTrue(app.settle().server.entry("analytics/event").toString().contains("enterprise_knowledgebase"));
    }

    @Test
    public void footprintFailureToastsAndRecordsNoPage() throws Exception {
        AppDriver app = search(new AppDriver(list("0")), true);
        // With footprint on nothing matches, so the missing text is toasted and pausing must
        // record no page event.
        assertEquals("没有足迹", app.toast());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.top());
        assertFalse(app.settle().server.entry("analytics/event").toString().contains("enterprise_knowledgebase"));
    }

    @Test
    public void knowledgeMapShowsThePointsNotClickable() throws Exception {
        // The null node is skipped; only the parent and its child are shown.
        AppDriver app = new AppDriver("{}").launch("LibMapActivity.start", j("[{'title':'安全','children':[{'title':'消防'}]},null]"));
        assertEquals(asList("安全", "消防"), app.texts());
        assertFalse(((ViewGroup) app.view("know_map_layout")).getChildAt(1).isClickable());
    }

    /** Plays the payment service: hands the pay result screen a response with that code (0 paid). */
    public static void payResult(Context context, int errCode) {
        // Written with the SDK's toBundle so the result screen reads it from its intent extras as
        // a payment reply.
        Bundle response = new Bundle();
        new BaseResp(5, errCode).toBundle(response);
        context.startActivity(new Intent(context, WXPayEntryActivity.class).putExtras(response));
    }
}
