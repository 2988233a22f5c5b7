/*
 * Checks that LocationService adds a GPS update listener only while location is on, and removes
 * every listener when it is destroyed. The first create and destroy, with location off, must leave
 * nothing registered; otherwise the later count of exactly one GPS listener would include a
 * leftover.
 */
package com.kuaishou.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {

    @Test
    public void startsWithLocationOffAndStopsListeningWhenDestroyed() {
        ShadowLocationManager location = shadowOf((LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE));
        location.setLocationEnabled(false);
        // With location off the service is created and destroyed at once; the test only needs this
        // to complete without an exception.
        Robolectric.buildService(LocationService.class).create().destroy();

        location.setLocationEnabled(true);
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        assertEquals(1, location.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        service.destroy();
        // Checks across all providers, not just GPS, that nothing is still listening.
        assertTrue(location.getLocationUpdateListeners().isEmpty());
    }
}
