/*
 * Stand-in for the Baidu location SDK: location request settings. The stand-in device reports
 * the same fix whatever is set here, so the settings are accepted and not acted on.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy
    }

    public void setOpenGps(boolean openGps) {
    }

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    /**
     * Ignored; Baidu repeats fixes at spans of 1000 ms or more.
     */
    public void setScanSpan(int scanSpanMillis) {
    }

    public void setIsNeedAddress(boolean needAddress) {
    }

    public void setAddrType(String addrType) {
    }
}
