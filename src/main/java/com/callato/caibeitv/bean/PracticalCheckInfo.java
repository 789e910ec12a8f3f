/*
 * Public fields only: latitude and longitude as doubles, the distance in whole metres.
 */
package com.callato.caibeitv.bean;

/** The check point of a practical training: a check-in counts within validityDistance metres (0: anywhere). */
public class PracticalCheckInfo {
    public String id, address;
    public double latitude, longitude;
    public int validityDistance;
}
