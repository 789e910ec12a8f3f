/*
 * The fields are public and are also read through getters. current_price is an int that is 0 when
 * never set, the same value that marks a join as done.
 */
package com.callato.caibeitv.entity;

/** The answer to a join: a price of 0 means joined, any other price comes with the order to pay. */
public class JoinStudyBean {
    public int current_price;
    public String order_code;
    public String subject;
    public String detail;

    public int getCurrent_price() {
        return current_price;
    }

    public String getOrder_code() {
        return order_code;
    }

    public String get_subject() {
        return subject;
    }

    public String getDetail() {
        return detail;
    }
}
