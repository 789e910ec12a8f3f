/*
 * A serializable sign-in row: name, avatar, sign date text and a signed flag. TGSignDataRequest
 * builds these rows from each page of results.
 */
package com.callato.caibeitv.entity;

import java.io.Serializable;

/** A member of a training group and when (or whether) they signed in. */
public class TGSignDataBean implements Serializable {
    public String userName, avatarThumb, signDate;
    public boolean is_signed;
}
