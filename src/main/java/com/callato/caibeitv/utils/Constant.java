/*
 * Holds relative interface paths and turns them into full URLs. serverUrl is worked out again on
 * every call: the "app.server" system property first, then the "server_url" preference, then the
 * server_url string resource. url puts that address in front of a path unless the path already has
 * an http or https scheme.
 */
package com.callato.caibeitv.utils;

import com.callato.caibeitv.MainApplication;
import com.gartaria.zrx.R;

/**
 * The server's address and the paths of its interfaces. The address is the string resource server_url, which the
 * preference "server_url" or the system property "app.server" overrides.
 */
public class Constant {
    /**
     * Public and not final, so any code can replace this starting value.
     */
    public static int SCREEN_WIDTH = 1080;
    /** Set when a payment succeeded, so that the screens showing a purchase reload it. */
    public static boolean isNeedRefreshPayStatus = false;

    /**
     * Every path is relative, with no leading slash, because url appends it directly after an
     * address that ends in "/".
     */
    public static final String URL_POST_SIGN_UP_COURSE = "course/sign_up";
    public static final String URL_BUY_COURSE = "course/buy";
    public static final String URL_SEND_LIVE_CHECK_FINISH = "live/check_finish";
    public static final String URL_KB_COMMENT = "library/comment";
    public static final String URL_COURSE_COMMENT = "course/comment";
    public static final String URL_COURSE_COMMENTS = "course/comments";
    public static final String URL_EVENT = "analytics/event";
    public static final String URL_PRIVACY_POLICY = "page/privacy";
    public static final String URL_USER_AGREEMENT = "page/agreement";

    public static final String URL_JOB_MAP_EXAMS = "job_map/exams";
    public static final String URL_JOB_MAP_COURSES = "job_map/courses";
    public static final String URL_JOB_MAP_PROJECTS = "job_map/projects";
    public static final String URL_JOB_MAP_TRAININGS = "job_map/trainings";
    public static final String URL_TG_SIGN_DATA = "training_group/sign_data";
    public static final String URL_EXAM_RECORDS = "training_test/exam_records";

    public static final String URL_LIBRARY_LIST = "library/list";
    public static final String URL_LIBRARY_DETAIL = "library/detail";
    public static final String URL_LIBRARY_CHAPTERS = "library/chapters";
    public static final String URL_LIBRARY_CONTRIBUTORS = "library/contributors";
    public static final String URL_LIBRARY_DYNAMICS = "library/dynamics";
    public static final String URL_LIBRARY_COMMENTS = "library/comments";
    public static final String URL_COLLECT = "collect/add";
    public static final String URL_UNCOLLECT = "collect/remove";

    public static final String URL_DISCOVER_CATEGORIES = "discover/categories";
    public static final String URL_TEACHER_DETAIL = "teacher/detail";
    public static final String URL_TEACHER_COURSES = "teacher/courses";
    public static final String URL_PROJECT_CERTIFICATE = "project/certificate";

    public static final String URL_PRACTICAL = "practical/info";
    public static final String URL_CHECK_IN = "practical/check_in";
    public static final String CHECK_PRACTICAL = "practical/check";
    public static final String UPDATE_PRACTICAL = "practical/update";
    public static final String URL_SUBMIT_PRACTICAL_SIGN = "practical/sign";
    public static final String PRACTICAL_DETAIL = "practical/detail";
    public static final String URL_PRACTICAL_TESTS = "practical/tests";
    public static final String URL_WEB_GRADE = "page/grade";

    public static final String URL_ROBOT_TRAININGS = "robot/trainings";
    public static final String URL_ROBOT_TRAINING_DETAIL = "robot/training_detail";

    /** The server's address, ending with "/". */
    public static String serverUrl() {
        // A non-empty system property wins over stored settings. AppDriver sets it to its local
        // backend's address before any screen starts.
        String url = System.getProperty("app.server");
        if (url == null || url.isEmpty()) {
            // The preference is read anew on each call, so a changed address applies to the next
            // request without a restart.
            url = PreferenceUtils.sharePreference().getString("server_url",
                    MainApplication.getInstance().getString(R.string.server_url));
        }
        return url.endsWith("/") ? url : url + "/";
    }

    /** A path of the server as a whole URL; a whole URL stays as it is. */
    public static String url(String path) {
        return path.startsWith("http://") || path.startsWith("https://") ? path : serverUrl() + path;
    }
}
