/*
 * Public fields only, with owners and progress steps as nested lists that stay null when absent.
 * Scores, question count and time description are held as text.
 */
package com.callato.caibeitv.bean;

import java.util.List;

/** A practical training as its detail screen shows it; identity 1 is a trainee, 2 and 3 the staff. */
public class PracticalDetail {
    public String title, address, timeDesc, questionCount, totalScore, qualifyScore, desc, score, qrCodeUrl;
    public int status, identity, qualifyStatus, isRetake;
    public int waitExamCount, waitVerifyCount, completeCount;
    public List<Owner> ownerList;
    public List<ProgressInfo> progressInfoList;

    public static class Owner {
        public String name, identity, avatar;
    }

    public static class ProgressInfo {
        public String icon, title, introduce;
        public ProgressButton button;
    }

    /** status 1 can be acted on (type 1 sign up, type 2 check in), 2 not yet, 3 done. */
    public static class ProgressButton {
        public String name;
        public int status, type;
    }
}
