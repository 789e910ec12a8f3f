/*
 * A serializable category holding its id, title and its tag rows; items stays null if nothing sets
 * it.
 */
package com.callato.caibeitv.entity;

import java.io.Serializable;
import java.util.List;

/** A discovery category with its tags. */
public class SelectInterestBean implements Serializable {
    public String id;
    public String title;
    public List<SelectInterestTagBean> items;
}
