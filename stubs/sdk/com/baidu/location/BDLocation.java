/*
 * Stand-in for the Baidu location SDK: one position fix. The device's position is read from
 * Java system properties, so a test can place the user:
 *   baidu.location.lat      latitude  (default 39.915)
 *   baidu.location.lng      longitude (default 116.404)
 *   baidu.location.city     city name (default "北京市")
 *   baidu.location.address  address   (default "北京市")
 */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String address;

    /** A fix at the position the system properties describe right now. */
    public BDLocation() {
        latitude = Double.parseDouble(System.getProperty("baidu.location.lat", "39.915"));
        longitude = Double.parseDouble(System.getProperty("baidu.location.lng", "116.404"));
        city = System.getProperty("baidu.location.city", "北京市");
        address = System.getProperty("baidu.location.address", "北京市");
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Accuracy radius in metres; the stand-in device reports an exact fix. */
    public float getRadius() {
        return 0f;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return address;
    }
}
