/*
 * Each intent is handled on IntentService's worker thread, one at a time, so the blocking geocoder
 * lookup never runs on the main thread. The geocoder is created once in onCreate with the device's
 * default locale and reused for every intent.
 */
package com.zenlelia.neighbourhood.Services;

import android.app.IntentService;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.support.v4.os.ResultReceiver;
import android.text.TextUtils;

import com.zenlelia.neighbourhood.Helpers.Preferences;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of the "latitude"/"longitude" extras, stores it as "address" (or removes
 * it when none is found), then tells the "receiver" extra, which reads the stored value.
 */
public class FetchAddressIntentService extends IntentService {

    private Geocoder geocoder;

    public FetchAddressIntentService() {
        super("FetchAddressIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        geocoder = new Geocoder(this, Locale.getDefault());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("receiver");
        // Missing coordinate extras default to 0, so the lookup then runs for latitude 0 and
        // longitude 0.
        double latitude = intent.getDoubleExtra("latitude", 0);
        double longitude = intent.getDoubleExtra("longitude", 0);

        List<Address> addresses = null;
        try {
            // Asks for at most one result. A network failure (IOException) or out-of-range
            // coordinates (IllegalArgumentException) leave addresses null, and the check below
            // treats that like no match.
            addresses = geocoder.getFromLocation(latitude, longitude, 1);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }

        if (addresses == null || addresses.isEmpty()) {
            Preferences.remove("address");
        } else {
            Address address = addresses.get(0);
            List<String> lines = new ArrayList<>();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                lines.add(address.getAddressLine(i));
            }
            Preferences.save("address", TextUtils.join(", ", lines));
        }

        // Without a receiver nothing is told, but the stored address has still been updated.
        if (receiver != null) receiver.send(0, null);
    }
}
