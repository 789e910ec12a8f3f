/*
 * Robolectric tests for the job map list screens, plus a sign-in list and an exam record list, all
 * driven through AppDriver against fake backend page entries. pull fakes a drag gesture with raw
 * touch events to refresh from the top or to load the next page from the bottom. restatus edits
 * the rows stored on the backend before a refresh, to show that rows are bound again. Assertions
 * read the visible texts, the row list from RecycleViewBaseActivity.getDataList, its page counter,
 * the pull mode and the last started intent.
 */
package com.callato.caibeitv;

import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.callato.caibeitv.activity.RecycleViewBaseActivity;
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshBase;
import com.callato.caibeitv.extra.pulltorefresh.library.PullToRefreshRecyclerView;
import com.gartaria.zrx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobListsTest {
    /** A page entry of the backend keyed by job_id, 10 rows a page, with the given rows. */
    private static String page(String path, String fields, int rows, String row) {
        StringBuilder list = new StringBuilder();
        // Each # in the row template becomes the 1-based row number, so "E#" gives E1, E2 and so
        // on; a template using # in several fields puts the same number in all of them.
        for (int i = 1; i <= rows; i++) list.append(i > 1 ? "," : "").append(row.replace("#", String.valueOf(i)));
        // The entry holds a single key J; missing is the message for any other key, which the J9
        // launch below expects.
        return "{\"" + path + "\":{\"type\":\"page\",\"key\":\"job_id\",\"missing\":\"岗位不存在\",\"data\":{\"J\":{" + fields
                + "\"list\":[" + list + "]}}}}";
    }

    private static String exams(int rows) {
        // The header fields give 3 done out of 12, shown as 3/12. Every row has status 3, which
        // selects the through label image.
        return page("job_map/exams", "\"page_title\":\"销售岗考试\",\"is_course\":true,\"show_progress\":true,\"count\":12,\"done\":3,",
                rows, "{\"id\":\"E#\",\"title\":\"考试#\",\"start_date\":\"12-0#\",\"status\":3}");
    }

    private static void pull(AppDriver app, boolean down) {
        PullToRefreshRecyclerView view = app.view("recycle_view");
        // The list is scrolled to its first or last row before the gesture, so the drag starts at
        // the edge a refresh or a load-more needs.
        view.getRefreshableView().scrollToPosition(down ? 0 : rows(app).size() - 1);
        app.settle();
        long t = SystemClock.uptimeMillis();
        // A 500-pixel drag at x 100: downward from y 100 to 600 for a refresh, upward from 600 to
        // 100 to load more.
        float from = down ? 100 : 600, to = down ? 600 : 100;
        // Down, move and up share the same downTime t, with event times 0, 50 and 100 ms later, so
        // the view sees them as a single gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, from, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, to, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, to, 0));
        app.settle();
    }

    /** Sets the status of every row the server holds, then pulls down to refresh: the rows are bound again. */
    private static void restatus(AppDriver app, String path, int status) {
        // Changing the stored JSON in place alters what the next request for this entry returns.
        for (com.google.gson.JsonElement row : app.server.entry(path).getAsJsonObject("data").getAsJsonObject("J").getAsJsonArray("list")) {
            row.getAsJsonObject().addProperty("status", status);
        }
        pull(app, true);
    }

    private static List<Object> rows(AppDriver app) {
        return ((RecycleViewBaseActivity) app.top()).getDataList();
    }

    @Test
    public void examListShowsTitleProgressRowsAndOpensAnExam() throws Exception {
        AppDriver app = new AppDriver(exams(12)).launch("JobMapExamListActivity.start", "[\"J\"]");
        List<String> texts = app.texts();
        assertEquals("销售岗考试", texts.get(0));
        assertEquals("3/12", texts.get(1));
        assertEquals("考试1", texts.get(2));
        // The backend holds twelve rows, but only the first page of ten is loaded at start.
        assertEquals(10, rows(app).size());
        ImageView label = app.view("img_label");
        assertEquals(R.mipmap.x_img_map_through, shadowOf(label.getDrawable()).getCreatedFromResId());
        app.click("考试2");
        assertTrue(app.lastStarted.getComponent().getClassName().endsWith(".ExaminationDetailActivity"));
        assertEquals("E2", app.lastStarted.getStringExtra("id"));
        // A second driver with one row at status 0 shows no label icon in the report until
        // restatus sets status 3 and the refresh binds the row again.
        AppDriver lock = new AppDriver(page("job_map/exams", "", 1, "{\"id\":\"E#\",\"title\":\"考试#\",\"status\":0}"))
                .launch("JobMapExamListActivity.start", "[\"J\"]");
        assertFalse(lock.report().contains("img_icon"));
        restatus(lock, "job_map/exams", 3);
        assertTrue(lock.report().contains("img_icon=x_img_map_through"));
    }

    @Test
    public void pagingAppendsThenStopsOnAnEmptyPageAndRefreshReplaces() throws Exception {
        AppDriver app = new AppDriver(exams(12)).launch("JobMapExamListActivity.start", "[\"J\"]");
        RecycleViewBaseActivity list = (RecycleViewBaseActivity) app.top();
        pull(app, false);
        // The first load-more adds the two remaining rows; the counter goes from 2 to 3, so it
        // holds the number of the next page to request.
        assertEquals(12, rows(app).size());
        assertEquals(3, list.getCurrentPage());
        // Page 3 is empty: rows and counter stay the same, and the mode drops to PULL_FROM_START,
        // which ends loading from the bottom.
        pull(app, false);
        assertEquals(12, rows(app).size());
        assertEquals(3, list.getCurrentPage());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, this.<PullToRefreshRecyclerView>view(app).getMode());
        pull(app, false);
        assertEquals(3, list.getCurrentPage());
        // A refresh goes back to the first page and replaces the rows (10, not 22), and restores
        // BOTH so loading more works again.
        pull(app, true);
        assertEquals(10, rows(app).size());
        assertEquals(PullToRefreshBase.Mode.BOTH, this.<PullToRefreshRecyclerView>view(app).getMode());
    }

    /**
     * Generic so the caller chooses the view type the result is cast to.
     */
    private <T extends View> T view(AppDriver app) {
        return app.view("recycle_view");
    }

    @Test
    public void aFailureToastsTheServersMessageAndKeepsRowsAndPage() throws Exception {
        AppDriver app = new AppDriver(exams(12)).launch("JobMapExamListActivity.start", "[\"J\"]");
        // Every later request to this entry now fails with this message.
        app.server.entry("job_map/exams").addProperty("fail", "服务器忙");
        pull(app, false);
        assertEquals("服务器忙", app.toast());
        assertEquals(10, rows(app).size());
        // The failed page is not counted: the counter stays at 2 and the ten loaded rows remain.
        assertEquals(2, ((RecycleViewBaseActivity) app.top()).getCurrentPage());
        // J9 is not a key of the entry's data, so the backend answers with the entry's missing
        // message.
        AppDriver unknown = new AppDriver(exams(1)).launch("JobMapExamListActivity.start", "[\"J9\"]");
        assertEquals("岗位不存在", unknown.toast());
    }

    @Test
    public void theEmptyViewShowsOnlyWhenThereIsNoRowAtAll() throws Exception {
        AppDriver empty = new AppDriver(exams(0)).launch("JobMapExamListActivity.start", "[\"J\"]");
        assertTrue(empty.texts().contains("暂无数据"));
        AppDriver full = new AppDriver(exams(10)).launch("JobMapExamListActivity.start", "[\"J\"]");
        // With exactly ten rows, the load-more returns an empty page, but the list keeps its rows,
        // so no empty text appears.
        pull(full, false);
        assertFalse(full.texts().contains("暂无数据"));
    }

    @Test
    public void courseListShowsCountTeacherAndOpensACourse() throws Exception {
        // # fills both class_count and status, so row 2 shows a class count of 2. page_title is
        // empty.
        AppDriver app = new AppDriver(page("job_map/courses", "\"page_title\":\"\",\"show_progress\":true,\"count\":5,\"done\":2,", 2,
                "{\"id\":\"C#\",\"title\":\"课程#\",\"teacher_name\":\"王老师\",\"class_count\":#,\"status\":#,\"on_guard\":false}"))
                .launch("JobMapCourseListActivity_backups.start", "[\"J\"]");
        List<String> texts = app.texts();
        // Because page_title is empty, the first text is the screen's own list title.
        assertEquals("课程列表", texts.get(0));
        assertEquals("2/5", texts.get(1));
        assertTrue(texts.contains("共2节课"));
        assertTrue(texts.contains("王老师 · 1次观看"));
        app.click("课程2");
        assertEquals("C2", app.lastStarted.getStringExtra("id"));
    }

    @Test
    public void projectListOpensAnOpenProjectAndOnlyToastsALockedOne() throws Exception {
        AppDriver app = new AppDriver(page("job_map/projects", "\"page_title\":\"项目\",", 2,
                "{\"id\":\"P#\",\"title\":\"项目#\",\"created_date\":\"11-0#\",\"rlearn_day\":\"#\",\"status\":1,\"lock\":false}"))
                .launch("JobMapProjectListActivity.start", "[\"J\"]");
        // Row 1 joins created_date and rlearn_day into a single line.
        assertTrue(app.texts().contains("11-01发布 · 学习1天"));
        app.click("项目1");
        assertEquals("P1", app.lastStarted.getStringExtra("id"));
        // Projects start their target with type 0; trainings below use type 1.
        assertEquals(0, app.lastStarted.getIntExtra("type", -1));
        AppDriver locked = new AppDriver(page("job_map/projects", "", 1, "{\"id\":\"P#\",\"title\":\"锁定项目\",\"lock\":true}"))
                .launch("JobMapProjectListActivity.start", "[\"J\"]");
        assertEquals(View.VISIBLE, locked.view("img_lock").getVisibility());
        // A locked row shows the lock image and only toasts; no activity is started, so the
        // project list stays on top.
        locked.click("锁定项目");
        assertEquals("该内容与您的岗位不匹配", locked.toast());
        assertEquals("JobMapProjectListActivity", locked.top().getClass().getSimpleName());
    }

    @Test
    public void trainListPicksTheRowLayoutByIsOpenAndOpensATraining() throws Exception {
        String row = "{\"id\":\"T#\",\"title\":\"培训#\",\"teacher\":\"李老师\",\"start_date\":\"12-01\",\"end_date\":\"12-0#\",\"status\":2}";
        // is_open true picks the row layout with a teacher line and a date range; row 1's end date
        // template becomes 12-01.
        AppDriver open = new AppDriver(page("job_map/trainings", "\"is_open\":true,", 1, row))
                .launch("JobMapTrainListActivity.start", "[\"J\"]");
        assertTrue(open.texts().containsAll(java.util.Arrays.asList("培训信息", "讲师：李老师", "12-01 - 12-01")));
        open.click("培训1");
        assertEquals("T1", open.lastStarted.getStringExtra("id"));
        assertEquals(1, open.lastStarted.getIntExtra("type", -1));
        // With is_open false, the layout shows separate start and end lines. Status 0 shows no
        // icon until restatus sets 2.
        AppDriver lock = new AppDriver(page("job_map/trainings", "\"is_open\":false,", 1, row.replace("\"status\":2", "\"status\":0")))
                .launch("JobMapTrainListActivity.start", "[\"J\"]");
        assertTrue(lock.texts().containsAll(java.util.Arrays.asList("开始时间：12-01", "结束时间：12-01")));
        assertFalse(lock.report().contains("img_icon"));
        restatus(lock, "job_map/trainings", 2);
        assertTrue(lock.report().contains("img_icon=x_img_map_participate"));
    }

    @Test
    public void signDataRanksMembersAndMarksTheUnsigned() throws Exception {
        // Four members with times 08:01 to 08:04; only the fourth is unsigned, matching the counts
        // 3 and 1 in the header.
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            list.append(i > 1 ? "," : "").append("{\"userName\":\"成员").append(i).append("\",\"signDate\":\"08:0").append(i)
                    .append("\",\"is_signed\":").append(i < 4).append('}');
        }
        AppDriver app = new AppDriver("{\"training_group/sign_data\":{\"type\":\"page\",\"key\":\"sign_id\",\"data\":{\"S\":{"
                + "\"complete_count\":\"3\",\"unfinished_count\":\"1\",\"complete_ratio\":\"75\",\"list\":[" + list + "]}}}}")
                .launch("TGSignDataActivity.start", "[\"G\",\"S\"]");
        List<String> texts = app.texts();
        // The header values come first, with % added to the ratio, then each row as rank, name and
        // time. Texts 12 to 14 are the fourth row, with the unsigned label in place of a time.
        assertEquals(java.util.Arrays.asList("3", "1", "75%", "1", "成员1", "08:01"), texts.subList(0, 6));
        assertEquals(java.util.Arrays.asList("4", "成员4", "未签到"), texts.subList(12, 15));
        List<Integer> colors = new ArrayList<>();
        // The tv_time views of children 2 and 3 are expected to have two different colours.
        for (TextView time : new TextView[]{row(app, 2), row(app, 3)}) colors.add(time.getCurrentTextColor());
        assertEquals(Color.parseColor("#F5A623"), (int) colors.get(0));
        assertEquals(Color.parseColor("#F04848"), (int) colors.get(1));
    }

    /**
     * position is an index among the laid-out child views, not an adapter position, so it matches
     * a row only while all rows are on screen.
     */
    private static TextView row(AppDriver app, int position) {
        PullToRefreshRecyclerView view = app.view("recycle_view");
        return view.getRefreshableView().getChildAt(position).findViewById(R.id.tv_time);
    }

    @Test
    public void examHistoryShowsScoresAndQualifyLabels() throws Exception {
        AppDriver app = new AppDriver("{\"training_test/exam_records\":{\"type\":\"page\",\"key\":\"target_id\",\"data\":{\"X\":{\"list\":["
                + "{\"commit_time\":\"12-10\",\"score\":\"92\",\"qualifyStatus\":1},{\"commit_time\":\"12-11\",\"score\":\"55\",\"qualifyStatus\":2},"
                + "{\"commit_time\":\"12-12\",\"score\":\"0\",\"qualifyStatus\":0}]}}}}")
                .launch("TrainingTestExamUserHistoryActivity.start", "[\"project\",\"X\"]");
        // qualifyStatus 1, 2 and 0 each produce their own label, and each score gets a suffix.
        assertEquals(java.util.Arrays.asList("考试记录", "12-10", "92分", "合格", "12-11", "55分", "不合格", "12-12", "0分", "无效"), app.texts());
        PullToRefreshRecyclerView view = app.view("recycle_view");
        // Child 1's status label is the one checked for its own text colour.
        TextView failed = view.getRefreshableView().getChildAt(1).findViewById(R.id.tv_status);
        assertEquals(Color.parseColor("#FF5555"), failed.getCurrentTextColor());
    }
}
