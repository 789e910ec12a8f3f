/*
 * A serializable tag of a category, holding only its id and title.
 */
package com.callato.caibeitv.entity;

import java.io.Serializable;

public class SelectInterestTagBean implements Serializable {
    public String id;
    public String title;
}
