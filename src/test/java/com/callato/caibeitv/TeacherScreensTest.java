/*
 * Robolectric tests that drive the category, profession, teacher and training-certificate screens
 * through AppDriver. Each test builds a driver from a JSON description of server answers and
 * launches a screen by a named entry method with JSON arguments. It then clicks by text or view id
 * and reads back the visible texts, toasts, started intents and what the server recorded. Server
 * state lives in the driver, so a test can edit an entry through app.server.entry between requests
 * and see the next load pick it up. Analytics events reach records only after the lifecycle call
 * that sends them and a settle().
 */
package com.callato.caibeitv;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.callato.caibeitv.activity.DiscoverCategoryActivity;
import com.callato.caibeitv.activity.RecycleViewBaseActivity;
import com.callato.caibeitv.entity.CertificationDetailBean;
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshBase;
import com.callato.caibeitv.utils.Utils;
import com.gartaria.zrx.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TeacherScreensTest {
    /**
     * Detail and page entries keep their answers under the value of the request parameter named by
     * key, as the launch arguments show: industry_id 7, teacher_id t, project_id on or off. A
     * record entry such as analytics/event collects posted bodies under records. missing is the
     * message expected for a key with no data, and teacher/courses pages three courses at a time.
     */
    private static final String DATA = """
            {"analytics/event": {"type": "record"},
             "discover/categories": {"type": "detail", "key": "industry_id", "data": {"7": {"list": [
               {"id": "71", "title": "财务", "items": [{"id": "711", "title": "税务"}, {"id": "712", "title": "审计"}]},
               {"id": "72", "title": "营销", "items": []}]}}},
             "teacher/detail": {"type": "detail", "key": "teacher_id", "data": {"t": {"id": "t", "name": "李老师",
               "level_title": "讲师", "introduce": "简介", "play_count": 25000, "like_count": 8, "duration_count": 150,
               "show_ability": true}}},
             "teacher/courses": {"type": "page", "key": "teacher_id", "size": 3, "data": {"t": {"list": [
               {"title": "免费课", "price": 0, "showPrice": true, "link": "https://x.org/1"},
               {"title": "付费课", "price": 1990, "showPrice": true, "link": "app://2"},
               {"title": "简介课", "describe": "不标价", "price": 0}]}}},
             "project/certificate": {"type": "detail", "key": "project_id", "missing": "项目不存在", "data": {
               "on": {"title": "新人培训", "status_des": "已达标", "completed": true, "cer_title": "证书A",
                 "button_text": "查看证书", "cer_enable": true, "link": "https://x.org/cert"},
               "off": {"title": "进阶培训", "status_des": "未达标", "completed": false, "button_text": "未达标"}}}}
            """;

    @Test
    public void categoriesListTagsAndATagOpensItsCourses() throws Exception {
        // Industry 7 has two groups, and 营销 has no items, so only its title shows.
        AppDriver app = new AppDriver(DATA).launch("DiscoverCategoryActivity.showActivity", "[\"7\"]");
        Activity categories = app.top();
        assertEquals(Arrays.asList("分类", "财务", "税务", "审计", "营销"), app.texts());
        // Reversing the backing list proves that a row is a whole group with its items: 营销 moves
        // before 财务, while 税务 and 审计 stay under 财务.
        java.util.Collections.reverse(((RecycleViewBaseActivity) categories).getDataList());
        ((RecycleViewBaseActivity) categories).notifyDataChanged();
        assertEquals(Arrays.asList("分类", "营销", "财务", "税务", "审计"), app.settle().texts());
        app.click("审计");
        // An item click starts a screen with that item's id and title as its only extras.
        assertEquals("{id=712, title=审计}", app.extras(app.lastStarted));
        // The category event is sent on pause, not on click, and appears in records only after
        // settle(); trade_id carries the industry id from the launch argument.
        getInstrumentation().callActivityOnPause(categories);
        app.settle();
        JsonObject event = app.server.entry("analytics/event").getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("community_classify", event.get("event_code").getAsString());
        assertEquals("7", event.get("trade_id").getAsString());
    }

    @Test
    public void categoryScreenWithoutItsListToastsAndCloses() throws Exception {
        // With an empty server and no extras the screen has no category list, so it is expected to
        // toast and finish itself.
        AppDriver app = new AppDriver("{}");
        app.top().startActivity(new Intent(app.top(), DiscoverCategoryActivity.class));
        app.settle();
        assertEquals("数据错误", app.toast());
        assertTrue(app.top().isFinishing());
    }

    @Test
    public void professionCourseOpensTheCategoriesOfItsId() throws Exception {
        // The profession entry point is expected to land on the category screen for the same id,
        // with the list loaded from discover/categories.
        AppDriver app = new AppDriver(DATA).launch("ProfessionCourseBaseActivity.showActivity", "[\"7\"]");
        assertTrue(app.top() instanceof DiscoverCategoryActivity);
        assertTrue(app.texts().contains("税务"));
    }

    @Test
    public void professionTabsSwitchPagesBuiltOnce() throws Exception {
        // The @class field names the bean type, so the list argument is rebuilt as
        // MajorIntroduceBean objects.
        AppDriver app = new AppDriver("{}").launch("ProfessionCourseBuyActivity.start",
                "[[{\"@class\":\"com.callato.caibeitv.entity.MajorIntroduceBean\",\"majorId\":\"m\"}]]");
        FragmentManager fm = ((AppCompatActivity) app.top()).getSupportFragmentManager();
        assertTrue(fm.findFragmentByTag("courseFragment").isVisible());
        app.click("证书凭证");
        android.support.v4.app.Fragment certification = fm.findFragmentByTag("certificationFragment");
        // Switching tabs must both show the fragment and set its user-visible hint, and must clear
        // both on the fragment it hides.
        assertTrue(certification.isVisible() && certification.getUserVisibleHint());
        android.support.v4.app.Fragment course = fm.findFragmentByTag("courseFragment");
        assertFalse(course.isVisible() || course.getUserVisibleHint());
        assertEquals(Utils.color(R.color.app_1), app.<TextView>view("txt_certification").getCurrentTextColor());
        // Going to 证书详情 and back must reuse the same certification fragment, so the manager ends
        // with exactly two fragments.
        app.click("证书详情").click("证书凭证");
        assertSame(certification, fm.findFragmentByTag("certificationFragment"));
        assertEquals(2, fm.getFragments().size());
    }

    @Test
    public void certificateShowsAndItsButtonOpensTheCertificate() throws Exception {
        // Project on is completed and has a certificate, so every field shows and the progress
        // text is app_1.
        AppDriver app = new AppDriver(DATA).launch("TrainingProjectCertificationFragment.newInstance", "[\"on\"]");
        assertTrue(app.texts().containsAll(Arrays.asList("新人培训", "已达标", "证书A", "查看证书")));
        assertEquals(Utils.color(R.color.app_1), app.<TextView>view("txt_progress").getCurrentTextColor());
        app.click("txt_button");
        // The data has no status field, so the 5 comes from the screen itself; certificateUrl is
        // taken from link.
        CertificationDetailBean bean = (CertificationDetailBean) app.lastStarted.getSerializableExtra("data");
        assertEquals("https://x.org/cert", bean.certificateUrl);
        assertEquals(5, bean.status);
    }

    @Test
    public void certificateNotReachedHasItsButtonDisabled() throws Exception {
        AppDriver app = new AppDriver(DATA).launch("TrainingProjectCertificationFragment.newInstance", "[\"off\"]");
        // Project off is not completed and has no cer_enable, so the button is disabled and the
        // progress text is red_1.
        assertFalse(app.view("txt_button").isEnabled());
        assertEquals(Utils.color(R.color.red_1), app.<TextView>view("txt_progress").getCurrentTextColor());
    }

    @Test
    public void certificateFailureShowsTheMessageAndReloads() throws Exception {
        // Nothing is stored under new, so the missing message and the reload button are all that
        // shows.
        AppDriver app = new AppDriver(DATA).launch("TrainingProjectCertificationFragment.newInstance", "[\"new\"]");
        assertEquals(Arrays.asList("项目不存在", "重新加载"), app.texts());
        // Adding the project to the live entry lets the reload request find it, and the same
        // screen then shows its title and button text.
        app.server.entry("project/certificate").getAsJsonObject("data")
                .add("new", JsonParser.parseString("{\"title\":\"新项目\",\"button_text\":\"去学习\"}"));
        app.click("tv_reload");
        assertEquals(Arrays.asList("新项目", "去学习"), app.texts());
    }

    @Test
    public void teacherShowsFirstPageOfCoursesWithPrices() throws Exception {
        AppDriver app = new AppDriver(DATA).launch("TeacherDetailActivity.fetchTeacherInfo", "[\"t\"]");
        // The prices trace as follows: price 0 with showPrice reads 免费, and price 1990 reads ￥19.9
        // (hundredths of a yuan). The course without showPrice shows its describe text instead of
        // a price.
        assertEquals(Arrays.asList("讲师主页", "李老师", "讲师", "简介", "免费课", "免费", "付费课", "￥19.9", "简介课", "不标价"), app.texts());
        app.click("付费课");
        assertEquals("请升级到最新版本查看", app.toast());
        app.click("免费课");
        assertEquals("{url=https://x.org/1}", app.extras(app.lastStarted));
    }

    @Test
    public void teacherPullsFromTheEndOnlyWithTheHeaderCollapsed() throws Exception {
        AppDriver app = new AppDriver(DATA).launch("TeacherDetailActivity.fetchTeacherInfo", "[\"t\"]");
        AppBarLayout bar = app.view("appbar_layout");
        PullToRefreshBase<?> list = app.view("recycle_view");
        // With the header expanded, a pull is allowed only from the start.
        assertTrue(pull(list, "canPullFromStart"));
        assertFalse(pull(list, "canPullFromEnd"));
        // setExpanded without animation takes effect only in a layout pass, so the tree is
        // measured and laid out at 1080x1920 by hand before the flags are read again.
        bar.setExpanded(false, false);
        View root = bar.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        assertFalse(pull(list, "canPullFromStart"));
        assertTrue(pull(list, "canPullFromEnd"));
    }

    /**
     * Reads a private boolean of PullToRefreshBase by name; if the field is renamed,
     * getDeclaredField throws NoSuchFieldException and the test fails.
     */
    private static boolean pull(PullToRefreshBase<?> list, String name) throws Exception {
        Field field = PullToRefreshBase.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.getBoolean(list);
    }

    @Test
    public void teacherNewShowsCountsTabsAndLogsThePage() throws Exception {
        AppDriver app = new AppDriver(DATA).launch("TeacherDetailActivityNew.showActivity", "[\"t\"]");
        // play_count 25000 is expected as 2.5万, and duration_count 150 as 2分钟 (150 seconds with
        // the half minute dropped); like_count 8 shows as is.
        assertTrue(app.texts().containsAll(Arrays.asList("李老师", "2.5万", "2分钟", "8", "课程", "能力雷达", "评价")));
        // show_ability true gives three tabs: 课程, 能力雷达 and 评价.
        assertEquals(3, app.<ViewPager>view("viewpager").getAdapter().getCount());
        // The page event is logged on stop, and settle() lets its request reach analytics/event.
        getInstrumentation().callActivityOnStop(app.top());
        app.settle();
        JsonObject event = app.server.entry("analytics/event").getAsJsonArray("records").get(0).getAsJsonObject();
        assertEquals("101100020001", event.get("event_code").getAsString());
    }

    @Test
    public void teacherNewWithoutAbilityHasNoRadarTab() throws Exception {
        // The replace needs the exact spacing used in DATA; if it matches nothing, the radar tab
        // stays and the count is 3.
        AppDriver app = new AppDriver(DATA.replace("\"show_ability\": true", "\"show_ability\": false"))
                .launch("TeacherDetailActivityNew.showActivity", "[\"t\"]");
        assertEquals(2, app.<ViewPager>view("viewpager").getAdapter().getCount());
        assertFalse(app.texts().contains("能力雷达"));
    }
}
