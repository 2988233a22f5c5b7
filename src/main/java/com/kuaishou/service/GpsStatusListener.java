/*
 * Receives the GPS engine events that LocationService registers for and writes one log line for
 * each of four event types.
 */
package com.kuaishou.service;

import android.location.GpsStatus;

import com.kuaishou.util.Logger;

/**
 * GPS状态监听
 */
class GpsStatusListener implements GpsStatus.Listener {
    final LocationService service;

    GpsStatusListener(LocationService service) {
        this.service = service;
    }

    /**
     * Events other than the four listed cases fall through the switch with no effect.
     */
    public void onGpsStatusChanged(int event) {
        switch (event) {
            case GpsStatus.GPS_EVENT_FIRST_FIX:
                Logger.log("");
                break;

            case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
                Logger.log("");
                break;

            case GpsStatus.GPS_EVENT_STARTED:
                Logger.log("");
                break;

            case GpsStatus.GPS_EVENT_STOPPED:
                Logger.log("");
                break;

        }
    }
}
