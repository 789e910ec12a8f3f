/*
 * A serializable exam record: the time and the score are kept as text, and the status as an int
 * code.
 */
package com.callato.caibeitv.entity;

import java.io.Serializable;

/** One exam taken: when, the score, and 1 qualified, 2 not qualified, else invalid. */
public class TTExamRecordBean implements Serializable {
    public String commit_time, score;
    public int qualifyStatus;
}
