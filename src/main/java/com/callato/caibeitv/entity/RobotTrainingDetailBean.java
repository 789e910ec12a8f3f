/*
 * A serializable holder of one robot training's id, name, introduction, thumbnail, tries left and
 * two permission flags.
 */
package com.callato.caibeitv.entity;

import java.io.Serializable;

/** A robot training: its tries left and whether its results can be seen and a try started. */
public class RobotTrainingDetailBean implements Serializable {
    public String id, name, introduce, thumb;
    public int surplus_num;
    public boolean can_see_score, can_start_play;
}
