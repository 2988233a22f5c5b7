/*
 * Runs as a started service that, once created, subscribes to platform location updates and logs
 * each position it gets. Where the platform still allows it, the service also listens for GPS
 * status events. onCreate picks the best enabled provider for fine, low-power, no-cost fixes and
 * registers both listeners, and onDestroy unregisters them. onBind returns null, so clients cannot
 * bind to the service and must start it instead.
 */
package com.kuaishou.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

import com.kuaishou.util.Logger;

/**
 * 位置服务
 */

public class LocationService extends Service {

    private LocationManager locationManager;
    /**
     * Minimum interval between updates in milliseconds (1000 means one second). With minDistance
     * 0, updates may arrive even when the device has not moved.
     */
    private int minTime = 1000;
    private int minDistance = 0;
    GpsStatus.Listener gpsStatusListener = new GpsStatusListener(this);
    private LocationListener locationListener = new LocationUpdateListener();

    class LocationUpdateListener implements LocationListener {

        /**
         * Only logs the fix; the position is not stored or passed on.
         */
        public synchronized void onLocationChanged(Location location) {
            Logger.log("lastLat:" + location.getLatitude() + "####"
                    + "lastLong:" + location.getLongitude());
        }

        public void onProviderDisabled(String provider) {
            Logger.log("" + provider);
        }

        public void onProviderEnabled(String provider) {
            Logger.log("provider:" + provider);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {

        }
    }

    private void startLocationUpdates() {
        // Kept in a field because onDestroy needs the same manager to unregister the listeners.
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        try {
            locationManager.addGpsStatusListener(gpsStatusListener);// 添加GPS状态监听
        } catch (UnsupportedOperationException e) {
            gpsStatusListener = null; // Android 12+ 不再向 targetSdk 31+ 的应用提供 GpsStatus
        }
        // Passing true limits the choice to providers that are currently enabled.
        String bestProvider = locationManager.getBestProvider(criteria, true);
        if (bestProvider != null) { // 定位服务全部关闭时没有可用的 provider
            locationManager.requestLocationUpdates(bestProvider, minTime, minDistance, locationListener);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        startLocationUpdates();
    }

    @Override
    public void onDestroy() {
        // A null field means registration failed in startLocationUpdates, so there is nothing to
        // remove.
        if (gpsStatusListener != null) {
            locationManager.removeGpsStatusListener(gpsStatusListener);
        }
        locationManager.removeUpdates(locationListener);
        super.onDestroy();
    }

}
