/*
 * Checks the robot training screens against a scripted backend and two media views directly. Robot
 * tests read texts and hidden buttons and check the intent each click starts, editing backend
 * detail data in place and reloading it through pause and resume. Media tests inspect view state
 * after loading an image file or a Quill document.
 */
package com.callato.caibeitv;

import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.callato.caibeitv.ui.view.QuillView;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RobotAndMediaTest {
    /**
     * R1 has a link, both flags on and 2 tries left; R2 has an empty link, both flags off and none
     * left. Details are keyed by id, and an unknown id fails with the missing text.
     */
    private static final String ROBOTS = "{\"robot/trainings\":{\"type\":\"page\",\"data\":{\"\":{\"list\":["
            + "{\"id\":\"R1\",\"title\":\"异议处理\",\"introduction\":\"练习异议\",\"finishNum\":12,\"link\":\"https://www.example.com/r1\"},"
            + "{\"id\":\"R2\",\"title\":\"产品介绍\",\"introduction\":\"介绍产品\",\"finishNum\":3,\"link\":\"\"}]}}},"
            + "\"robot/training_detail\":{\"type\":\"detail\",\"key\":\"id\",\"missing\":\"练习不存在\",\"data\":{"
            + "\"R1\":{\"id\":\"R1\",\"name\":\"异议处理\",\"introduce\":\"练习异议\",\"surplus_num\":2,\"can_see_score\":true,\"can_start_play\":true},"
            + "\"R2\":{\"id\":\"R2\",\"name\":\"产品介绍\",\"surplus_num\":0,\"can_see_score\":false,\"can_start_play\":false}}}}";

    @Test
    public void robotListShowsTasksAndOpensOnlyALink() throws Exception {
        AppDriver app = new AppDriver(ROBOTS).launch("RobotTrainingListActivity.startActivity", "[]");
        // Each task shows title, introduction and finishNum as "N人已完成".
        assertEquals(Arrays.asList("机器人陪练", "异议处理", "练习异议", "12人已完成", "产品介绍", "介绍产品", "3人已完成"), app.texts());
        // R2's empty link starts nothing, so the last started intent is still the list's own
        // launch.
        app.click("产品介绍");
        assertTrue(app.lastStarted.getComponent().getClassName().endsWith(".RobotTrainingListActivity"));
        app.click("异议处理");
        assertTrue(app.lastStarted.getComponent().getClassName().endsWith(".WebActivity"));
        assertEquals("https://www.example.com/r1", app.lastStarted.getStringExtra("url"));
    }

    @Test
    public void robotDetailIsFetchedFirstAndItsButtonsOpenResultsAndTraining() throws Exception {
        // The start method fetches R1 before opening the screen; surplus_num shows as 剩余练习次数：2.
        AppDriver app = new AppDriver(ROBOTS).launch("RobotTrainingDetailActivity.startActivity", "[\"R1\"]");
        assertEquals(Arrays.asList("异议处理", "练习异议", "剩余练习次数：2", "查看成绩", "开始练习"), app.texts());
        app.click("bt_result");
        assertTrue(app.lastStarted.getComponent().getClassName().endsWith(".RobotResultListActivity"));
        assertEquals("R1", app.lastStarted.getStringExtra("id"));
        // A new driver, so btn_start is clicked on a freshly opened detail screen rather than on
        // the results screen.
        AppDriver start = new AppDriver(ROBOTS).launch("RobotTrainingDetailActivity.startActivity", "[\"R1\"]").click("btn_start");
        assertTrue(start.lastStarted.getComponent().getClassName().endsWith(".RobotTrainingActivity"));
    }

    @Test
    public void robotDetailHidesButtonsByFlagsReloadsOnReturnAndOpensNothingOnFailure() throws Exception {
        AppDriver app = new AppDriver(ROBOTS).launch("RobotTrainingDetailActivity.startActivity", "[\"R2\"]");
        // can_see_score and can_start_play false hide both buttons.
        assertEquals(View.GONE, app.view("bt_result").getVisibility());
        assertEquals(View.GONE, app.view("btn_start").getVisibility());
        // Raising the remaining count on the backend, then pausing and resuming, must refetch and
        // show 5.
        app.server.entry("robot/training_detail").getAsJsonObject("data").getAsJsonObject("R2").addProperty("surplus_num", 5);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(app.top());
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(app.top());
        app.settle();
        assertTrue(app.texts().contains("剩余练习次数：5"));
        AppDriver failed = new AppDriver(ROBOTS).launch("RobotTrainingDetailActivity.startActivity", "[\"R9\"]");
        // R9 is not in the detail data, so the fetch fails and no screen is started.
        assertTrue(failed.lastStarted == null);
    }

    @Test
    public void photoViewShowsTheImageFileFittedToTheWidth() throws Exception {
        // A 200x400 PNG, taller than it is wide.
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(200, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AppDriver app = new AppDriver("{}").launch("PhotoViewActivity.start", "[\"" + file.getPath() + "\"]");
        SubsamplingScaleImageView view = app.view("photo_view");
        // The image loads off the main thread; drawing, a real 20 ms sleep and idling the main
        // looper repeat up to 100 times until the view is ready.
        for (int i = 0; i < 100 && !view.isReady(); i++) {
            view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(view.isReady());
        assertEquals(200, view.getSWidth());
        // Fitted to width means scale = view width / source width, e.g. a 480 px wide view gives
        // 2.4.
        assertEquals(view.getWidth() / 200f, view.getScale(), 0.01f);
    }

    @Test
    public void quillRendersTheDocumentAndMovesThePlayerToFullScreenAndBack() throws Exception {
        AppDriver app = new AppDriver("{}").launch("QuillTestActivity", "[]");
        assertTrue(app.texts().get(0).startsWith("产品概述"));
        QuillView quill = app.view("quill");
        VideoView video = findVideo(quill);
        // The video's parent is the container that moves between the document and the full-screen
        // layout.
        View player = (View) video.getParent();
        app.click("全屏");
        ViewGroup fullScreen = app.view("layout_fullscreen");
        assertEquals(View.VISIBLE, fullScreen.getVisibility());
        // Full screen moves that container into layout_fullscreen and turns landscape; leaving
        // puts the same VideoView back into the document and turns portrait.
        assertEquals(fullScreen, player.getParent());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.top().getRequestedOrientation());
        app.click("退出全屏");
        assertEquals(View.GONE, fullScreen.getVisibility());
        assertEquals(video, findVideo(quill));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.top().getRequestedOrientation());
    }

    @Test
    public void quillStylesTextAlignsLinesAndEmbedsImages() throws Exception {
        AppDriver app = new AppDriver("{}").launch("QuillTestActivity", "[]");
        QuillView quill = app.view("quill");
        // The newline after 标题 carries center alignment, which applies to the line it ends; 正文 is
        // underlined and coloured; the image insert splits the document.
        quill.setJsonString("{\"ops\":[{\"attributes\":{\"bold\":true,\"italic\":true,\"size\":\"large\"},\"insert\":\"标题\"},"
                + "{\"attributes\":{\"align\":\"center\"},\"insert\":\"\\n\"},{\"attributes\":{\"underline\":true,\"color\":\"#e60000\","
                + "\"background\":\"#ffff02\"},\"insert\":\"正文\"},{\"insert\":\"\\n\"},{\"insert\":{\"image\":\"\"}},{\"insert\":\"尾\\n\"}]}");
        // Text before the image, the image, and the text after it.
        assertEquals(3, quill.getChildCount());
        Spanned text = (Spanned) ((TextView) quill.getChildAt(0)).getText();
        // 标题 spans 0–2, the newline 2, 正文 3–5; the newline before the image is not kept.
        assertEquals("标题\n正文", text.toString());
        assertEquals(Typeface.BOLD_ITALIC, text.getSpans(0, 2, StyleSpan.class)[0].getStyle());
        // Size large maps to a relative size of 1.5.
        assertEquals(1.5f, text.getSpans(0, 2, RelativeSizeSpan.class)[0].getSizeChange(), 0f);
        assertEquals(Layout.Alignment.ALIGN_CENTER, text.getSpans(0, 2, AlignmentSpan.class)[0].getAlignment());
        assertEquals(0, text.getSpans(3, 5, AlignmentSpan.class).length);
        assertEquals(1, text.getSpans(3, 5, UnderlineSpan.class).length);
        assertEquals(Color.parseColor("#e60000"), text.getSpans(3, 5, ForegroundColorSpan.class)[0].getForegroundColor());
        assertEquals(Color.parseColor("#ffff02"), text.getSpans(3, 5, BackgroundColorSpan.class)[0].getBackgroundColor());
        assertTrue(quill.getChildAt(1) instanceof ImageView);
        assertEquals("尾", ((TextView) quill.getChildAt(2)).getText().toString());
    }

    /**
     * Depth-first search returning the first VideoView under view, or null.
     */
    private static VideoView findVideo(View view) {
        if (view instanceof VideoView) return (VideoView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                VideoView found = findVideo(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
