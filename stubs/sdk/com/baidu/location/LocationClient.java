/*
 * Stand-in for the Baidu location SDK: the location device. Each start() delivers one fix
 * (a new BDLocation, see there for the system properties that place it) to the registered
 * listeners, posted to the main looper as the real device answers later, not inside start().
 * Nothing is delivered once stop() has been called.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private Handler handler;
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        started = true;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliverFix();
            }
        });
    }

    public void stop() {
        started = false;
    }

    private void deliverFix() {
        if (!started) {
            return;
        }
        BDLocation location = new BDLocation();
        // A copy, since listeners may unregister themselves while being called.
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
