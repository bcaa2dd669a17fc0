/*
 * Stand-in for Google Maps' SupportMapFragment, not Google's code. The served play-services-maps
 * (17.0.0 and later) is built on AndroidX, whose Fragment the app's android.support fragments
 * cannot hold, and a map renderer is not rebuilt here. This plain stand-in shows an empty view
 * and hands getMapAsync's callback a GoogleMap that keeps the markers and the camera it is given.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final GoogleMap googleMap = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * As on a phone, the callback runs later on the main thread, never inside this call.
     */
    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(googleMap);
            }
        });
    }

    public GoogleMap getMap() {
        return googleMap;
    }
}
