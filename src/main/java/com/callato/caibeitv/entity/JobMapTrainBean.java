/*
 * Public fields of a job map training; the start and end dates are strings.
 */
package com.callato.caibeitv.entity;

import java.io.Serializable;

/** A training of a job's map. */
public class JobMapTrainBean implements Serializable {
    public String id, title, cover, teacher, start_date, end_date;
    public int status;
}
