package com.baidu.location;

/** Stand-in for the Baidu location SDK: one fix, with its type and address parts. */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeNetWorkLocation = 161;
    /**
     * Unlike Baidu's BDLocation, this class has no setters; only same-package code such as
     * LocationClient fills these fields.
     */
    double latitude, longitude;
    int locType;
    String city, district, street, streetNumber;

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** The address as one line, or null when there is none. */
    public String getAddrStr() {
        return city == null ? null : city + district + street + streetNumber;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }
}
