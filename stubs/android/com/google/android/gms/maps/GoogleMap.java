/*
 * Stand-in for Google Maps' GoogleMap (see SupportMapFragment): it draws nothing, and keeps the
 * markers added and the last camera update so that they can be read back.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    private final List<MarkerOptions> markers = new ArrayList<>();

    private CameraUpdate camera;

    public void addMarker(MarkerOptions markerOptions) {
        markers.add(markerOptions);
    }

    public void animateCamera(CameraUpdate cameraUpdate) {
        camera = cameraUpdate;
    }

    public List<MarkerOptions> getMarkers() {
        return markers;
    }

    public CameraUpdate getCamera() {
        return camera;
    }
}
