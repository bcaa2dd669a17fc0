/*
 * Each table URI is built by appending one path segment to the shared provider base URI, so every
 * table URI starts with BASE_CONTENT_URI. For example, the places table gets the base URI followed
 * by /places.
 */
package com.zenlelia.neighbourhood.Database;

import android.net.Uri;

/**
 * The content URIs of DataProvider's tables.
 */
public class DBContract {

    public static final Uri BASE_CONTENT_URI = Uri.parse("content://com.zenlelia.neighbourhood.provider");

    public static class PlaceEntry {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("places").build();
    }

    public static class ReviewEntry {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("reviews").build();
    }

    public static class HotspotEntry {
        public static final Uri CONTENT_URI = BASE_CONTENT_URI.buildUpon().appendPath("hotspots").build();
    }
}
