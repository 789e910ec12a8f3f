/*
 * Robolectric checks for the exam screens. Each test starts a screen through AppDriver with JSON
 * arguments and compares the visible texts, in order or by containment. The detail test also
 * follows the activity result back to the caller. The backend is the empty object, so no request
 * data is involved.
 */
package com.callato.caibeitv;

import android.app.Activity;

import com.callato.caibeitv.entity.TgQuestionCollectionBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamScreensTest {
    /**
     * A duration of 1800 seconds is shown as 30 minutes. The boolean and mode fields each turn
     * into one label row on the detail screen.
     */
    private static final String EXAM = "{\"title\":\"安全考试\",\"desc\":\"年度\",\"questionCount\":\"20\",\"totalScore\":\"100\","
            + "\"duration\":1800,\"isShowTrueAnswer\":true,\"isRetake\":false,\"combieMode\":2,\"isRandomQuestion\":true,"
            + "\"isRandomAnswer\":false,\"isShowResult\":true}";

    @Test
    public void cheatListShowsOneRowPerBean() throws Exception {
        AppDriver app = new AppDriver("{}").launch("ExamUserCheatActivity.start",
                "[[{\"title\":\"切屏\",\"value\":\"3次\",\"desc\":\"离开考试页面\"},{\"title\":\"多人\",\"value\":\"1次\",\"desc\":\"画面多人\"}]]");
        // One row per bean, each shown as title, value, description, in list order.
        assertEquals(Arrays.asList("切屏", "3次", "离开考试页面", "多人", "1次", "画面多人"), app.texts());
    }

    @Test
    public void departmentListShowsEachName() throws Exception {
        AppDriver app = new AppDriver("{}").launch("ExamUserDepartmentActivity.start", "[[\"研发部\",\"市场部\"]]");
        assertEquals(Arrays.asList("研发部", "市场部"), app.texts());
    }

    @Test
    public void examDetailShowsExamRowsAndReturnsTheBean() throws Exception {
        AppDriver app = new AppDriver("{}").launch("TgQuestionCollectionDetailActivity.launch", "[\"exam\"," + EXAM + "]");
        assertTrue(app.texts().containsAll(Arrays.asList("安全考试", "20 题", "100分", "30分钟", "展示", "不允许", "随机", "不随机展示")));
        // The detail screen is started for a result from the first activity with request code 101.
        assertEquals(101, shadowOf(app.activities.get(0)).getNextStartedActivityForResult().requestCode);
        app.click("txt_apply");
        Activity detail = app.top();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // Applying finishes the detail screen with RESULT_OK and the bean under request_bean, read
        // back as a Serializable.
        TgQuestionCollectionBean bean = (TgQuestionCollectionBean) shadowOf(detail).getResultIntent().getSerializableExtra("request_bean");
        assertEquals("安全考试", bean.getTitle());
    }

    @Test
    public void questionDetailUsesQuestionnaireLabelsAndHidesExamRows() throws Exception {
        AppDriver app = new AppDriver("{}").launch("TgQuestionCollectionDetailActivity.launch", "[\"question\"," + EXAM + "]");
        assertTrue(app.texts().containsAll(Arrays.asList("问卷详情", "问卷标题", "问卷说明", "问卷题数")));
        // Question mode swaps in questionnaire labels and leaves out the duration row, so no
        // minutes text appears.
        assertTrue(!app.texts().contains("30分钟"));
    }
}
