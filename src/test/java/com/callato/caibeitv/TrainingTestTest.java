/*
 * Robolectric tests for the practical-training screens: the older detail screen launched with a
 * PracticalBean, the newer detail screen, and the exam result screen. training() builds the newer
 * screen for a given identity, check-in distance limit and progress list. The server can rewrite
 * its own data: once requested, the practical/sign entry replaces progressInfoList in
 * practical/detail, which is how a sign-up shows as done on reload. Location comes from the system
 * property app.location, which the LocationClient stub reads at each start(), so noLocation()
 * clears it after every test.
 */
package com.callato.caibeitv;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.callato.caibeitv.entity.msg.MsgEvent;
import com.callato.caibeitv.utils.Constant;
import com.callato.caibeitv.utils.PreferenceUtils;
import com.callato.caibeitv.utils.UserAccout;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TrainingTestTest {
    /**
     * The check point is 31.2035,121.5905. INSIDE is 0.0005 degrees off on each axis, about 73 m,
     * which is within the 500 m limit used. FAR is 0.0965 degrees north, about 10.7 km, which is
     * outside it.
     */
    private static final String INSIDE = "31.2040,121.5910", FAR = "31.3000,121.5910";
    /**
     * The list holds one icon of each type the old detail screen reacts to, so
     * practicalIconsActByType can click them all by title.
     */
    private static final String BEAN = j("['data','PracticalBean',{'status':2,'title':'消防实训','introduction':'疏散演练',"
            + "'desc':'进度 1/3','from_type':'project','asset':'9','targetId':'9','iconList':[{'title':'安排','type':'arrange'},"
            + "{'title':'预习','type':'preview'},{'title':'成绩','type':'results'},{'title':'已考','type':'tested_members'},"
            + "{'title':'签到','type':'sign_up_req'},{'title':'签到码','type':'sign_info'},{'title':'报名','type':'sign_up'},"
            + "{'title':'重报','type':'re_sign_up'},{'title':'直播','type':'live'}]}]");
    /**
     * practical/info answers the reload after a sign-up with status 3 and 进度 2/3, so a changed
     * description proves that the screen reloaded.
     */
    private static final String PRACTICAL = "'practical/info':{'type':'detail','key':'asset','data':{'9':{'status':3,"
            + "'title':'消防实训','desc':'进度 2/3','from_type':'project','asset':'9','targetId':'9'}}},"
            + "'practical/check_in':{'type':'record'}";
    /**
     * SIGN is an open sign-up step (type 1). CHECK is a check-in step (type 2) whose button status
     * is filled in: status 2 is expected to do nothing, and status 1 to open the check-in dialog.
     */
    private static final String SIGN = "{'title':'在线报名','button':{'name':'报名','status':1,'type':1}}";
    private static final String CHECK = "{'title':'现场签到','button':{'name':'签到','status':%d,'type':2}}";
    /**
     * The placeholders come in order: identity, progress list, validityDistance. practical/tests
     * is keyed by two parameters joined with a comma, so 9,1 means target 9 and type 1.
     */
    private static final String TRAINING = "'practical/detail':{'type':'detail','key':'target','data':{'9':{'title':'消防实训',"
            + "'status':2,'identity':%d,'desc':'带工牌','score':'85分','qualifyStatus':1,'waitExamCount':2,"
            + "'waitVerifyCount':1,'completeCount':0,'progressInfoList':[%s]}}},"
            + "'practical/check':{'type':'detail','key':'target','data':{'9':{'address':'张江路100号','latitude':31.2035,"
            + "'longitude':121.5905,'validityDistance':%d}}},'practical/update':{'type':'record'},"
            + "'practical/tests':{'type':'page','key':'target,type','data':{'9,1':{'list':[{'name':'李华'}]},"
            + "'9,2':{'list':[]},'9,3':{'list':[]}}}";

    /**
     * Lets JSON be written with single quotes; any apostrophe inside a value would also become a
     * double quote and break the JSON.
     */
    private static String j(String s) {
        return s.replace('\'', '"');
    }

    /**
     * The format arguments follow the placeholder order in TRAINING (identity, progress, limit),
     * not this method's parameter order.
     */
    private static AppDriver training(int identity, int limit, String progress) throws Exception {
        return new AppDriver(j("{" + String.format(TRAINING, identity, progress, limit) + ",'practical/sign':{'type':'set',"
                + "'to':'practical/detail','key':'target','field':'progressInfoList','value':[{'title':'在线报名',"
                + "'button':{'name':'已报名','status':3,'type':1}}," + String.format(CHECK, 1) + "]}}"))
                .launch("TrainingTestDetailActivityNew.launch", "[\"project\",\"9\"]");
    }

    /**
     * Pops the newest activity from app.activities and returns its class name, so a test can check
     * which screen a click opened and go on clicking on the one below.
     */
    private static String back(AppDriver app) {
        return app.activities.remove(app.activities.size() - 1).getClass().getSimpleName();
    }

    @After
    public void noLocation() {
        // System properties outlive a test in the same JVM, and the location stub reads this one
        // on every start().
        System.clearProperty("app.location");
    }

    @Test
    public void practicalDetailSignsUpInAProvinceAndReloads() throws Exception {
        AppDriver app = new AppDriver(j("{" + PRACTICAL + "}")).launch("TrainingTestDetailActivity", BEAN);
        assertTrue(app.texts().containsAll(Arrays.asList("消防实训", "疏散演练", "进度 1/3", "安排", "直播")));
        assertEquals(View.VISIBLE, app.view("iv_status").getVisibility());
        // Picking 浙江 sends its province id 11 along; the record is compared as a string, so key
        // order matters too.
        app.click("报名").click("浙江");
        JsonObject record = app.server.entry("practical/check_in").getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals(j("{'type':'project','target':'9','province_id':'11','province':'浙江'}"), record.toString());
        // Confirming reloads practical/info, whose desc is 进度 2/3.
        app.click("确定");
        assertTrue(app.texts().contains("进度 2/3"));
    }

    @Test
    public void practicalIconsActByType() throws Exception {
        AppDriver app = new AppDriver(j("{" + PRACTICAL + "}")).launch("TrainingTestDetailActivity", BEAN);
        String[][] opens = {{"安排", "TrainingTestPlanActivity"}, {"预习", "TrainingTestExamActivity"},
                {"签到", "CheckInDetailTrainActivity"}, {"签到码", "TrainingTestQRCodeActivity"}};
        for (String[] open : opens) {
            // Each of these icons opens its screen with target_id 9, and back() returns to the
            // detail screen before the next click.
            assertEquals(open[1], back(app.click(open[0])));
            assertEquals("9", app.lastStarted.getStringExtra("target_id"));
        }
        // 成绩 and 已考 both open the result screen and are told apart by the type extra, 1 or 2.
        assertEquals("TrainingTestExamResultActivity", back(app.click("成绩")));
        assertEquals(1, app.lastStarted.getIntExtra("type", 0));
        back(app.click("已考"));
        assertEquals(2, app.lastStarted.getIntExtra("type", 0));
        app.click("直播");
        assertEquals("请更新到最新版本后使用", app.toast());
        // Event 101 is expected to leave the screen as it is, while 102 below reloads it.
        EventBus.getDefault().post(new MsgEvent(101));
        assertFalse(app.settle().texts().contains("进度 2/3"));
        // A re-sign-up posts an empty province.
        app.click("重报").click("确定");
        assertEquals("", app.server.entry("practical/check_in").getAsJsonArray("records").get(0)
                .getAsJsonObject().get("province").getAsString());
        assertTrue(app.texts().contains("进度 2/3"));
        // Changing the server answer before event 102 shows that the reload fetched fresh data.
        app.server.entry("practical/info").getAsJsonObject("data").getAsJsonObject("9").addProperty("desc", "进度 3/3");
        EventBus.getDefault().post(new MsgEvent(102));
        assertTrue(app.settle().texts().contains("进度 3/3"));
        assertEquals("TrainingTestDetailActivityNew", back(app.click("消防实训")));
        assertEquals("{id=9, from=project}", app.extras(app.lastStarted));
    }

    @Test
    public void trainingDetailSignsUpThenChecksInWithinRange() throws Exception {
        AppDriver app = training(1, 500, SIGN + "," + String.format(CHECK, 2));
        assertEquals("消防实训", app.texts().get(0).trim());
        assertTrue(app.texts().containsAll(Arrays.asList("进行中", "85分", "在线报名", "报名", "现场签到", "签到")));
        // While the check-in step has status 2, the click does nothing and the detail screen
        // stays.
        app.click("签到");
        assertTrue(app.texts().contains("进行中"));
        // The sign-up request makes practical/sign rewrite the stored list: the first step becomes
        // 已报名 with status 3, and the check-in step gets status 1.
        app.click("报名");
        assertEquals(3, app.server.entry("practical/detail").getAsJsonObject("data").getAsJsonObject("9")
                .getAsJsonArray("progressInfoList").get(0).getAsJsonObject().getAsJsonObject("button").get("status").getAsInt());
        assertTrue(app.texts().contains("已报名"));
        System.setProperty("app.location", INSIDE);
        app.click("签到");
        assertTrue(app.texts().containsAll(Arrays.asList("张江路100号", "您已进入签到范围")));
        // The update carries the fix from app.location, with doubles printed without trailing
        // zeros (31.2040 as 31.204), plus the check address.
        app.click("tv_check_sign");
        JsonObject record = app.server.entry("practical/update").getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals(j("{'target':'9','longitude':'121.591','latitude':'31.204','address':'张江路100号'}"), record.toString());
    }

    @Test
    public void checkInOutsideTheRangeIsDisabledUnlessThereIsNoLimit() throws Exception {
        System.setProperty("app.location", FAR);
        // The fix is about 10.7 km away against a 500 m limit, so the confirm button is disabled.
        AppDriver app = training(1, 500, String.format(CHECK, 1)).click("签到");
        assertFalse(app.view("tv_check_sign").isEnabled());
        assertTrue(app.texts().contains("您未进入签到范围"));
        // Dismissing the dialog lets the next click open a fresh one that uses the new limit.
        ShadowDialog.getLatestDialog().dismiss();
        // validityDistance 0 lifts the limit, so the same far fix enables the button.
        app.server.entry("practical/check").getAsJsonObject("data").getAsJsonObject("9").addProperty("validityDistance", 0);
        app.click("签到");
        assertTrue(app.view("tv_check_sign").isEnabled());
        // With no setting, the location stub delivers a null fix, and the refresh turns it into a
        // failure toast.
        System.clearProperty("app.location");
        app.click("tv_refresh");
        assertEquals("定位失败，请重试", app.toast());
    }

    @Test
    public void staffSeeTabsWithCountsAndOnlyIdentity2Scans() throws Exception {
        AppDriver app = training(2, 0, "");
        // Identity 2 gets the scan button and three tabs whose counts come from waitExamCount 2,
        // waitVerifyCount 1 and completeCount 0. It also gets the tested list for type 1 (李华), and
        // the personal progress block is gone.
        assertTrue(app.texts().containsAll(Arrays.asList("待考(2)", "核实中(1)", "已完成(0)", "扫码签到", "李华")));
        assertEquals(View.GONE, app.view("ll_pro").getVisibility());
        assertEquals("CheckInScannerActivity", back(app.click("扫码签到")));
        app = training(3, 0, "");
        assertTrue(app.texts().containsAll(Arrays.asList("待核实(1)", "已完成(0)")));
        assertFalse(app.texts().contains("扫码签到") || app.texts().contains("待考(2)"));
    }

    @Test
    public void descriptionShowsOncePerUserAndLinksOpenTheirPages() throws Exception {
        // The description is expected to open by itself once per user id. The first launch for
        // user 7 shows it, the second keeps it folded until iv_desc_up, and user 8 sees it again.
        PreferenceUtils.sharePreference().setString(UserAccout.KEY_USER_ID, "7");
        assertTrue(training(1, 0, "").texts().contains("带工牌"));
        AppDriver app = training(1, 0, "");
        assertFalse(app.texts().contains("带工牌"));
        assertTrue(app.click("iv_desc_up").texts().contains("带工牌"));
        app.click("查看答卷");
        // The answer-sheet url is built from the user id, target and from type, with uid left
        // empty.
        assertEquals(Constant.serverUrl() + "training_grade?user_id=7&target=9&from_type=project&uid=&watch=true",
                app.lastStarted.getStringExtra("url"));
        back(app);
        assertEquals("TrainingTestExamUserHistoryActivity", back(app.click("考试记录")));
        PreferenceUtils.sharePreference().setString(UserAccout.KEY_USER_ID, "8");
        assertTrue(training(1, 0, "").texts().contains("带工牌"));
    }

    @Test
    public void examResultHasScoreAndRankTabsOnlyForType1() throws Exception {
        // Type 1 shows score and rank tabs, while type 2 hides the tab bar and leaves a single
        // page.
        AppDriver app = new AppDriver("{}").launch("TrainingTestExamResultActivity.start", "[\"9\",1]");
        assertTrue(app.texts().containsAll(Arrays.asList("成绩", "排名")));
        app.launch("TrainingTestExamResultActivity.start", "[\"9\",2]");
        assertEquals(View.GONE, app.view("tab_layout").getVisibility());
        assertEquals(1, ((ViewPager) app.view("view_pager")).getAdapter().getCount());
    }
}
