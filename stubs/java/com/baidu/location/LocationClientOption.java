package com.baidu.location;

/** Stand-in for the Baidu location SDK's options; only the address flag changes what a fix holds. */
public class LocationClientOption {
    boolean needAddress;

    public enum LocationMode {Hight_Accuracy, Battery_Saving, Device_Sensors}

    public void setLocationMode(LocationMode mode) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /**
     * Ignored here; Baidu's SDK uses GPS for fixes when this is true.
     */
    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedLocationDescribe(boolean need) {
    }

    public void SetIgnoreCacheException(boolean ignore) {
    }

    /** The coordinates of the setting are taken as already in this system. */
    public void setCoorType(String coorType) {
    }
}
