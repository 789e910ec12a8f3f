/*
 * Public fields of a job map exam; the start date is kept as a string.
 */
package com.callato.caibeitv.entity;

import java.io.Serializable;

/** An exam of a job's map. */
public class JobMapExamBean implements Serializable {
    public String id, title, introduction, cover, start_date;
    public int status;
}
