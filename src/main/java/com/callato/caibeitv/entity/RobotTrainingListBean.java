/*
 * A serializable list row holding a task's texts, cover and a count; link defaults to an empty
 * string rather than null.
 */
package com.callato.caibeitv.entity;

import java.io.Serializable;

/** A robot training task; a link, when there is one, opens it. */
public class RobotTrainingListBean implements Serializable {
    public String id, title, introduction, imageCover, link = "";
    public int finishNum;
}
