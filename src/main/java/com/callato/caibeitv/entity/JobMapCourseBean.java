/*
 * Public fields of a job map course, including its teacher and class count; Serializable.
 */
package com.callato.caibeitv.entity;

import java.io.Serializable;

/** A course of a job's map. */
public class JobMapCourseBean implements Serializable {
    public String id, title, introduction, image_cover, teacher_name, teacher_thumb;
    public int status, class_count;
    public boolean on_guard;
}
