/*
 * Fixes come from the GPS and network providers only while the activity is resumed, and
 * fine-location permission is asked for first when it is missing. Updates start in one of two
 * places: in onResume if permission is already granted, or in the permission result callback after
 * the user grants it. onPause removes them, so no fix arrives while the activity is in the
 * background.
 */
package com.zenlelia.neighbourhood.Activities;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import com.zenlelia.neighbourhood.Helpers.Preferences;

/**
 * Takes location fixes while resumed. Each fix goes to onLocationFound first and is then stored
 * as "latitude"/"longitude", so an override still sees the previous position in Preferences.
 */
public class LocationActivity extends BaseActivity implements LocationListener {

    /**
     * Request code checked in onRequestPermissionsResult so that only the answer to this
     * permission request starts updates.
     */
    private static final int RC_LOCATION = 1;

    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, RC_LOCATION);
        }
    }

    @Override
    protected void onPause() {
        // The same listener was registered for each provider, so one removal stops both before
        // super.onPause runs.
        locationManager.removeUpdates(this);
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted; updates then stay off
        // until the next onResume checks again.
        if (requestCode == RC_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    @SuppressWarnings("MissingPermission")
    private void startLocationUpdates() {
        // Only providers this device lists are registered. Each asks for a fix at most every 10000
        // milliseconds and only after a move of at least 10 metres.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.getAllProviders().contains(provider)) {
                locationManager.requestLocationUpdates(provider, 10000, 10, this);
            }
        }
    }

    /**
     * Empty hook for subclasses to react to each new fix.
     */
    protected void onLocationFound(Location location) {
    }

    @Override
    public void onLocationChanged(Location location) {
        onLocationFound(location);
        Preferences.save("latitude", location.getLatitude());
        Preferences.save("longitude", location.getLongitude());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
