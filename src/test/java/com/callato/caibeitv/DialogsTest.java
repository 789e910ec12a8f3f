/*
 * Robolectric tests that open dialogs, a share listener, a page indicator listener and a
 * send-finish listener through AppDriver, then act on views by id name or by visible text. Each
 * test checks the outcome in three places: listener calls caught in heard, the records and data
 * the fake backend built from DATA holds afterwards, and toasts or whether the dialog is still
 * showing. Every test builds its own AppDriver from DATA, so backend state never carries over
 * between tests. JUnit makes a fresh instance per test, so heard also starts empty, but static
 * flags such as CourseDetailActivity.isSpecialCourse must be reset by hand. Countdown dialogs are
 * driven by idling the main looper and then settling the driver.
 */
package com.callato.caibeitv;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.callato.caibeitv.activity.CourseDetailActivity;
import com.callato.caibeitv.activity.ShareActionListener;
import com.callato.caibeitv.database.model.TrainingGroupBean;
import com.callato.caibeitv.fragment.PopActionPageListener;
import com.callato.caibeitv.fragment.SendVideoMessageListener;
import com.callato.caibeitv.fragment.TrainingGroupMainFragment;
import com.callato.caibeitv.ui.view.dialog.*;
import com.callato.caibeitv.utils.PreferenceUtils;
import com.gartaria.zrx.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;

import kotlin.jvm.internal.Ref;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * The replace turns every single quote into a double quote, so no value here may contain an
     * apostrophe. Record entries are read back through their records array by last. Add entries
     * are read back through data under the key 7 by comments. failedCommentKeepsText inserts a
     * fail field before every "to", so both add entries fail in that test.
     */
    private static final String DATA = ("{'analytics/event':{'type':'record'},'live/check_finish':{'type':'record'},"
            + "'library/comment':{'type':'add','to':'library/comments'},'library/comments':{'key':'library_id','data':{'7':{'list':[]}}},"
            + "'course/comment':{'type':'add','to':'course/comments'},'course/comments':{'key':'course_id','data':{'7':{}}}}").replace('\'', '"');
    /**
     * Holds listener calls in the order they happened, plus plain strings that some tests add from
     * their own lambdas.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * The proxy records each call as the method name, with Arrays.toString of the arguments
     * appended when there are any, so onVolumeChanged(30) is stored as onVolumeChanged[30]. Every
     * call returns null, so the interface's methods must return void or an object type; a
     * primitive return would fail when the null is unboxed.
     */
    private <T> T hear(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, method, args) -> {
            heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        }));
    }

    /**
     * Returns the newest record of a record-type entry; with no records yet, size() - 1 is -1 and
     * get throws.
     */
    private static JsonObject last(AppDriver app, String path) {
        JsonArray records = app.server.entry(path).getAsJsonArray("records");
        return records.get(records.size() - 1).getAsJsonObject();
    }

    /**
     * Gives the stored value under key 7 as JSON text, so a test can check with contains that a
     * comment arrived, or compare the whole text to show it is still the initial empty list.
     */
    private static String comments(AppDriver app, String path) {
        return app.server.entry(path).getAsJsonObject("data").get("7").toString();
    }

    /**
     * Gives the resource id the drawable was created from, read through the Robolectric shadow, so
     * it can be compared with R.mipmap ids.
     */
    private static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * Moves the main looper clock forward so delayed countdown ticks run, then settles any work
     * those ticks started. Tests pass one second more than the limit (31 for 30) so the final tick
     * has surely run.
     */
    private static void wait(AppDriver app, int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        app.settle();
    }

    @Test
    public void bottomPopupItemsAndSpecialCourseEvents() throws Exception {
        // The three false flags are the dialog's constructor arguments; the assertions below show
        // the collection image, the download row and the share row that these flags produce.
        AppDriver app = new AppDriver(DATA).launch("BottomPopupDialog", "[false,false,false]");
        assertEquals(R.mipmap.pop_ico_my_collection, image(app.view("img_collection")));
        assertEquals(View.INVISIBLE, app.view("view_download").getVisibility());
        assertEquals(View.GONE, app.view("share_view").getVisibility());
        ((BottomPopupDialog) app.dialog).setListener(hear(BottomPopupDialog.OnBottomPopupClickListener.class));
        // Both clicks happen before the event check, so the assertion only shows that the newest
        // analytics record after the pair carries this code.
        app.click("view_collection").click("share_qq");
        assertEquals("100300050006", last(app, "analytics/event").get("event_code").getAsString());
        // isSpecialCourse is static and read during the download click. It is cleared right after
        // the click, before any assertion can fail, so later tests see the default.
        CourseDetailActivity.isSpecialCourse = true;
        app.click("view_download");
        CourseDetailActivity.isSpecialCourse = false;
        assertEquals("101800010002", last(app, "analytics/event").get("event_code").getAsString());
        // The download row is invisible, yet its click still reached the listener, third in order
        // after collection and QQ share.
        assertEquals(Arrays.asList("onCollectionClick", "onQqShare", "onDownloadClick"), heard);
        app.click("pop_close");
        assertFalse(app.dialog.isShowing());
    }

    @Test
    public void txtPopupItem() throws Exception {
        AppDriver app = new AppDriver(DATA).launch("BottomPopupTxtDialog", "[]");
        ((BottomPopupTxtDialog) app.dialog).setListener(hear(BottomPopupTxtDialog.OnDialogClickListener.class));
        // One tap both calls the listener and dismisses the dialog.
        app.click("txt_second");
        assertEquals(Arrays.asList("onSecondClick"), heard);
        assertFalse(app.dialog.isShowing());
    }

    @Test
    public void customDialogTextsAndConfirm() throws Exception {
        AppDriver app = new AppDriver(DATA).launch("CustomDialog", "[]");
        CustomDialog dialog = (CustomDialog) app.dialog;
        dialog.setContentTxt("确定退出？");
        dialog.setConfirmTxt("退出");
        // With the title hidden, texts() holds only the content and the confirm label set above.
        dialog.GoneTitleView();
        dialog.setOnClickListener(hear(CustomDialog.OnClickListener.class));
        assertEquals(Arrays.asList("确定退出？", "退出"), app.texts());
        // Here the confirm button is found by its label rather than by an id name.
        app.click("退出");
        assertEquals(Arrays.asList("onConfirmClick"), heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void liveCheckType0BeforeTheEnd() throws Exception {
        // The arguments are a 30-second limit and a token; the limit is shown as mm:ss, so 30
        // appears as 00:30.
        AppDriver app = new AppDriver(DATA).launch("LiveCheckDialog", "[30,\"tk\"]");
        assertTrue(app.texts().contains("00:30"));
        app.click("txt_confirm");
        // The whole request body is compared as a string, so key order matters: token first, then
        // type "0" for a check-in made in time.
        assertEquals("{\"token\":\"tk\",\"type\":\"0\"}", last(app, "live/check_finish").toString());
        assertEquals("签到成功", app.toast());
        assertFalse(app.dialog.isShowing());
    }

    @Test
    public void liveCheckType1AfterTheEnd() throws Exception {
        AppDriver app = new AppDriver(DATA).launch("LiveCheckDialog", "[30,\"tk\"]");
        ((LiveCheckDialog) app.dialog).setOnTimeEndListener(hear(LiveCheckDialog.OnTimeEndListener.class));
        // After 31 seconds the 30-second limit has passed: the end listener fires once and the
        // dialog switches to its timed-out text and close button.
        wait(app, 31);
        assertEquals(Arrays.asList("onTimeEnd"), heard);
        assertTrue(app.texts().containsAll(Arrays.asList("签到已超时", "关闭")));
        app.click("关闭");
        // Closing after the timeout still reports to live/check_finish, but with type "1" and no
        // toast, unlike the confirm path.
        assertEquals("1", last(app, "live/check_finish").get("type").getAsString());
        assertNull(app.toast());
    }

    @Test
    public void makeClassItems() throws Exception {
        AppDriver app = new AppDriver(DATA).launch("MakeClassDialog", "[]");
        ((MakeClassDialog) app.dialog).setListener(hear(MakeClassDialog.OnDialogClickListener.class));
        // This tap dismisses the dialog, so it is shown again before the next tap.
        app.click("view_phone_class");
        app.dialog.show();
        app.click("view_video");
        assertFalse(app.dialog.isShowing());
        // Only the phone-class tap reached the listener; the video tap dismissed the dialog
        // without any listener call being recorded.
        assertEquals(Arrays.asList("onPhoneClassClick"), heard);
    }

    @Test
    public void privacyLinksAndConsentBeforeCallback() throws Exception {
        AppDriver app = new AppDriver(DATA);
        // Built directly instead of through launch so the callback can read the saved consent flag
        // at the moment it runs. Recording "consent true" proves the preference is written before
        // the callback is called.
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(app.top(),
                v -> heard.add("consent " + PreferenceUtils.sharePreference().getBoolean("private_policy_data", false)));
        dialog.show();
        // Handing the dialog to the driver lets app.click below find txt_confirm inside it.
        app.dialog = dialog;
        dialog.findViewById(R.id.txt_content_2).performClick();
        // Each link tap starts an activity whose url extra ends with the privacy page path, then
        // with the agreement path for the next link.
        assertTrue(shadowOf(app.top()).getNextStartedActivity().getStringExtra("url").endsWith("/page/privacy"));
        dialog.findViewById(R.id.txt_content_3).performClick();
        assertTrue(shadowOf(app.top()).getNextStartedActivity().getStringExtra("url").endsWith("/page/agreement"));
        // Back is ignored, so the dialog stays up until one of its buttons is pressed.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        app.click("txt_confirm");
        assertEquals(Arrays.asList("consent true"), heard);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void privacyCancelClosesAll() throws Exception {
        // Launched with a null callback; the cancel button finishes the activity beneath the
        // dialog.
        AppDriver app = new AppDriver(DATA).launch("PrivacyPolicyDialog", "[null]");
        app.click("txt_cancel");
        assertTrue(app.top().isFinishing());
    }

    @Test
    public void questionEmptyStaysThenSends() throws Exception {
        AppDriver app = new AppDriver(DATA).launch("QuestionDialog", "[null]");
        app.click("img_send");
        assertTrue(app.texts().contains("问题不能为空"));
        assertTrue(app.dialog.isShowing());
        // A blank string counts as empty, so the input is trimmed before the check and the dialog
        // stays open.
        app.type("et_question", "   ").click("img_send");
        assertTrue(app.texts().contains("问题不能为空"));
        assertTrue(app.dialog.isShowing());
        app.type("et_question", "怎么报名？").click("img_send");
        // Listeners.heard is a separate static string, not this class's heard list; the send path
        // reports there.
        assertEquals("send 怎么报名？", Listeners.heard);
        assertFalse(app.dialog.isShowing());
        // After a successful send the input is cleared, so the dialog starts blank when shown
        // again.
        assertEquals("", app.dialog.<EditText>findViewById(R.id.et_question).getText().toString());
    }

    /**
     * Opens the comment dialog for id 7 with the given type, and the title shown in the dialog.
     * The listener gets the submitted bean, whose content goes into heard. Type 1 stores into
     * library/comments; type 4 quotes the title and stores into course/comments.
     */
    private void comment(AppDriver app, int type) throws Exception {
        app.launch("SubmitKbCommentDialog", "[\"7\"," + type + ",\"3\",\"安全手册\",\"\"]");
        ((SubmitKbCommentDialog) app.dialog).setListener(bean -> heard.add(bean.getContent()));
    }

    @Test
    public void kbCommentBlankThenStored() throws Exception {
        AppDriver app = new AppDriver(DATA);
        comment(app, 1);
        assertTrue(app.texts().contains("安全手册"));
        // Whitespace-only content is refused with a toast and nothing is sent.
        app.type("content_edit", "  ").click("send_txt");
        assertEquals("内容不能为空", app.toast());
        app.type("content_edit", "很实用").click("send_txt");
        assertEquals("提交评论成功", app.toast());
        assertEquals(Arrays.asList("很实用"), heard);
        // contains is used because the stored comment object carries other fields besides content.
        assertTrue(comments(app, "library/comments").contains("\"content\":\"很实用\""));
    }

    @Test
    public void courseCommentRouting() throws Exception {
        AppDriver app = new AppDriver(DATA);
        comment(app, 4);
        // Type 4 shows the title as a quote line and uses a different success toast from type 1.
        assertTrue(app.texts().contains("引自  安全手册"));
        app.type("content_edit", "讲得好").click("send_txt");
        assertEquals("评论成功", app.toast());
        assertTrue(comments(app, "course/comments").contains("\"content\":\"讲得好\""));
        // The library entry still holds its initial empty list, so the course-type comment was not
        // sent there.
        assertEquals("{\"list\":[]}", comments(app, "library/comments"));
    }

    @Test
    public void failedCommentKeepsText() throws Exception {
        // The failure toast joins a fixed prefix with the server's fail message. The typed text
        // stays in the box so the user can retry.
        AppDriver app = new AppDriver(DATA.replace("\"to\"", "\"fail\":\"已关闭\",\"to\""));
        comment(app, 2);
        app.type("content_edit", "很实用").click("send_txt");
        assertEquals("提交评论失败已关闭", app.toast());
        assertTrue(app.texts().contains("很实用"));
    }

    @Test
    public void unOperationEndAndTap() throws Exception {
        AppDriver app = new AppDriver(DATA).launch("UnOperationDialog", "[60]");
        ((UnOperationDialog) app.dialog).setOnTimeEndListener(hear(UnOperationDialog.OnTimeEndListener.class));
        // 60 seconds is shown as 01:00, minutes then seconds.
        assertTrue(app.texts().contains("01:00"));
        wait(app, 61);
        assertEquals(Arrays.asList("onTimeEnd"), heard);
        // A tap anywhere on main_view dismisses the dialog after the timeout.
        app.click("main_view");
        assertFalse(app.dialog.isShowing());
    }

    @Test
    public void videoSettingBars() throws Exception {
        AppDriver app = new AppDriver(DATA).launch("VideoSettingDialog", "[]");
        VideoSettingDialog dialog = (VideoSettingDialog) app.dialog;
        dialog.setOnChangeListener(hear(VideoSettingDialog.VideoSettingListener.class));
        // Arguments are volume then brightness, 30 and 70, but the listener hears brightness
        // first, then volume.
        dialog.setDefaultProgress(30, 70);
        assertEquals(Arrays.asList("onBrightnessChanged[70]", "onVolumeChanged[30]"), heard);
    }

    @Test
    public void shareOutcomes() throws Exception {
        AppDriver app = new AppDriver(DATA);
        Platform qq = ShareSDK.getPlatform(QQ.NAME);
        ShareActionListener listener = new ShareActionListener();
        qq.setPlatformActionListener(listener);
        // Cancel shows its toast and then detaches the listener from the platform, so the platform
        // no longer calls it.
        listener.onCancel(qq, Platform.ACTION_SHARE);
        assertEquals("取消分享", app.toast());
        assertNull(qq.getPlatformActionListener());
        qq.setPlatformActionListener(listener);
        // settle lets the share result reach the listener before the toast is read; the error path
        // detaches the listener as well.
        qq.share(new Platform.ShareParams());
        app.settle();
        assertEquals("分享失败", app.toast());
        assertNull(qq.getPlatformActionListener());
    }

    @Test
    public void pageIndicator() throws Exception {
        AppDriver app = new AppDriver(DATA);
        ArrayList<ImageView> dots = new ArrayList<>(Arrays.asList(new ImageView(app.top()), new ImageView(app.top())));
        Ref.IntRef count = new Ref.IntRef();
        count.element = 2;
        // IntRef carries the dot count of 2. Selecting page 1 gives dot 1 the focused image and
        // dot 0 the unfocused one.
        new PopActionPageListener(count, dots).onPageSelected(1);
        assertEquals(R.mipmap.home_company_unfocus, image(dots.get(0)));
        assertEquals(R.mipmap.home_company_focus, image(dots.get(1)));
    }

    @Test
    public void sendFinishMarksMessage() throws Exception {
        // One message with status 0 is shown as its content followed by a pending label.
        AppDriver app = new AppDriver(DATA).launch("TrainingGroupMainFragment.newInstance", "[[{\"id\":\"m1\",\"content\":\"课堂.mp4\",\"status\":0}]]");
        assertEquals(Arrays.asList("课堂.mp4  发送中"), app.texts());
        TrainingGroupMainFragment page = (TrainingGroupMainFragment) ((AppCompatActivity) app.top()).getSupportFragmentManager().getFragments().get(0);
        TrainingGroupBean bean = new TrainingGroupBean();
        bean.setId("m1");
        // onSendFinish is called on another thread; join waits for it, and settle runs anything it
        // posted to the main looper before the texts are read. Status 1 then shows the sent label.
        Thread sender = new Thread(() -> new SendVideoMessageListener(page, bean).onSendFinish("m1", 1));
        sender.start();
        sender.join();
        app.settle();
        assertEquals(Arrays.asList("课堂.mp4  已发送"), app.texts());
    }
}
