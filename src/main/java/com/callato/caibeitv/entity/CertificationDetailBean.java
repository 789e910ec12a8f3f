/*
 * A certificate's URL and status; it travels as ProfessionCertificationActivity's "data" extra.
 */
package com.callato.caibeitv.entity;

import java.io.Serializable;

public class CertificationDetailBean implements Serializable {
    public String certificateUrl;
    public int status;
}
