/*
 * A plain holder of a project's cover, title, progress text and completed flag. It also holds the
 * certificate's texts, status color, button text, enabled flag and link. Every text stays null
 * until the data sets it.
 */
package com.callato.caibeitv.entity;

/** A training project's progress and the certificate it leads to. */
public class TPCertificateBean {
    public String cover;
    public String title;
    public String project_progress;
    public String status_des;
    public boolean completed;
    public String cer_title;
    public String cer_des;
    public String cer_status_des;
    public String cer_status_color;
    public String button_text;
    public boolean cer_enable;
    public String link;
}
