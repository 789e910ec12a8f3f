/*
 * id starts as an empty string while the other text fields start null; the search row needs only
 * isshowSearch set.
 */
package com.callato.caibeitv.entity;

/** A knowledge base in the search list; isshowSearch marks the search row put first. */
public class LibSearchBean {
    public boolean isshowSearch;
    public String id = "";
    public String title;
    public String introduce;
    public String avatar;

    public String getId() {
        return id;
    }
}
