/*
 * A serializable teacher profile holding text details, play, like and watched-time counts, and a
 * show_ability flag that is false unless set.
 */
package com.callato.caibeitv.entity;

import java.io.Serializable;

public class TeacherInfoBean implements Serializable {
    public String id;
    public String name;
    public String level_title;
    public String introduce;
    public String avatar_thumb;
    public int play_count;
    public int like_count;
    /** Seconds watched. */
    public int duration_count;
    public boolean show_ability;
}
