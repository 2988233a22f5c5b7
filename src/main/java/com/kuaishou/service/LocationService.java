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
    private int minTime = 1000;
    private int minDistance = 0;
    GpsStatus.Listener gpsStatusListener = new GpsStatusListener(this);

    class LocationUpdateListener implements LocationListener {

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
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(false);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        locationManager.addGpsStatusListener(gpsStatusListener);// 添加GPS状态监听
        String bestProvider = locationManager.getBestProvider(criteria, true);
        locationManager.requestLocationUpdates(bestProvider, minTime, minDistance, new LocationUpdateListener());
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


}
