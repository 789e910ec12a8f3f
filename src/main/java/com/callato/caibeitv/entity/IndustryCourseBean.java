/*
 * The four show flags default to false, so each optional part of a row stays hidden unless the
 * producer sets it.
 */
package com.callato.caibeitv.entity;

/** A course in a list; the flags say which parts of its row show. */
public class IndustryCourseBean {
    public String title;
    public String describe;
    public String cover_url;
    /** In fen; 0 is free. */
    public int price;
    public String teacher_name;
    public String status_name;
    public String link;
    public boolean showCover;
    public boolean showPrice;
    public boolean showTeacher;
    public boolean showStatus;
}
