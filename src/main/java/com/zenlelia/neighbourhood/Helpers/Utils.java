/*
 * Small helpers for distances from the stored location and for unit conversions.
 */
package com.zenlelia.neighbourhood.Helpers;

import android.location.Location;

public class Utils {

    /**
     * Distance in whole metres from the saved location to the given point; a missing coordinate
     * defaults to 0.0.
     */
    public static int distanceTo(double latitude, double longitude) {
        Location a = new Location("A");
        a.setLatitude(Preferences.get(Preferences.LATITUDE, 0.0));
        a.setLongitude(Preferences.get(Preferences.LONGITUDE, 0.0));
        Location b = new Location("B");
        b.setLatitude(latitude);
        b.setLongitude(longitude);
        // The float metre result is truncated, so 99.9 becomes 99.
        return (int)a.distanceTo(b);
    }

    public static String getFormattedDistance(int distance) {
        // Only values above 1000 use kilometres to one decimal: 1234 gives 12.34 rounded to 12,
        // then "1.2 km". 1000 gives "1000 metres".
        return (distance > 1000) ?
                Math.round((1.0 * distance / 1000) * 10) * 1.0 / 10 + " km" :
                distance + " metres";
    }

    public static int getCelsius(double fahrenheit) {
        // Truncates toward zero: 212 gives 100 and 33 gives 0.
        return (int) ((fahrenheit - 32) * 5 / 9);
    }

}
