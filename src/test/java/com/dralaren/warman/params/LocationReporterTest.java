/*
 * Checks that LocationReporter turns its first location fix into a city name. The test grants fine
 * location, enables the GPS provider on Robolectric's LocationManager, starts the reporter on an
 * activity, pushes one GPS fix and idles the main looper so the update is delivered.
 * HangzhouGeocoder replaces the platform Geocoder through @Config, so the city comes from that
 * shadow and not from a real lookup.
 */
package com.dralaren.warman.params;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * LocationReporter locates the user through MyApplication's LocationService (Baidu
 * stand-in on the platform LocationManager) and takes the city of the first fix.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationReporterTest.HangzhouGeocoder.class)
public class LocationReporterTest {

    @Test
    public void firstFixGivesTheCity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        LocationReporter reporter = LocationReporter.getInstance();
        reporter.startLocation(activity);
        // Before any fix arrives, the city is the empty string.
        assertEquals("", reporter.getCity());

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        // The shadow hands the fix to registered listeners; idling the main looper runs the
        // callbacks posted there.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("杭州市", reporter.getCity());
    }

    /** The platform geocoder's answer for the fix. */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        /**
         * Reporting the geocoder as present lets code that checks Geocoder.isPresent go on to
         * geocode.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            // Only latitudes strictly between 30 and 30.5 get a city: the fix at 30.27 lands
            // inside and yields 杭州市, and any other latitude yields an empty locality.
            address.setLocality(latitude > 30 && latitude < 30.5 ? "杭州市" : "");
            return Collections.singletonList(address);
        }
    }
}
