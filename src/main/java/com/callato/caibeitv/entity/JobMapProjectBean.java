/*
 * Public fields of a job map project; created_date and rlearn_day are kept as strings, and lock
 * defaults to false.
 */
package com.callato.caibeitv.entity;

import java.io.Serializable;

/** A project of a job's map; a locked one is not open to the user's job. */
public class JobMapProjectBean implements Serializable {
    public String id, title, introduction, image_cover, created_date, rlearn_day;
    public int status;
    public boolean on_guard, lock;
}
