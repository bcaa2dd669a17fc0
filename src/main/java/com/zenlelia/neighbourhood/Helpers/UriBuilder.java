/*
 * Builds URIs for a weather service, a places service and the app's own server. Each method
 * returns a new, mutable Uri.Builder, so callers can add more path segments or parameters before
 * building. Server URIs take their host from a string resource through the static context, so init
 * must be called before getBaseUri or anything built on it. Query parameters come from an optional
 * map.
 */
package com.zenlelia.neighbourhood.Helpers;

import android.content.Context;
import android.net.Uri;

import com.zenlelia.neighbourhood.R;

import java.util.Map;

public class UriBuilder {

    /**
     * Static, so it lives as long as the class; set by init.
     */
    private static Context context;

    public static void init(Context context) {
        UriBuilder.context = context;
    }

    /**
     * A null map adds nothing. Entries are added in the map's iteration order, and a null value is
     * passed on as it stands.
     */
    public static void appendParams(Uri.Builder uriBuilder, Map<String,String> params) {
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Resulting path segments are data, 2.5 and weather, followed by the given query parameters.
     */
    public static Uri.Builder getWeatherUri(Map<String,String> params) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("http");
        builder.authority("api.openweathermap.org");
        builder.appendPath("data");
        builder.appendPath("2.5");
        builder.appendPath("weather");
        appendParams(builder, params);
        return builder;
    }

    /**
     * Shared root for the place endpoints. Its callers pass null here and add their parameters
     * only after adding their own path segments.
     */
    public static Uri.Builder getPlacesBaseUri(Map<String,String> params) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("maps.googleapis.com");
        builder.appendPath("maps");
        builder.appendPath("api");
        builder.appendPath("place");
        appendParams(builder, params);
        return builder;
    }

    /**
     * Nearby search endpoint under the places root, with results returned as JSON.
     */
    public static Uri.Builder getPlacesUri(Map<String,String> params) {
        Uri.Builder builder = getPlacesBaseUri(null);
        builder.appendPath("nearbysearch");
        builder.appendPath("json");
        appendParams(builder, params);
        return builder;
    }

    /**
     * Place details endpoint, also returning JSON; the place being looked up is expected among the
     * given parameters.
     */
    public static Uri.Builder getPlaceUri(Map<String,String> params) {
        Uri.Builder builder = getPlacesBaseUri(null);
        builder.appendPath("details");
        builder.appendPath("json");
        appendParams(builder, params);
        return builder;
    }

    /**
     * Photo endpoint. Unlike the other place endpoints, it adds no json segment.
     */
    public static Uri.Builder getPlacePhotoUri(Map<String,String> params) {
        Uri.Builder builder = getPlacesBaseUri(null);
        builder.appendPath("photo");
        appendParams(builder, params);
        return builder;
    }

    public static Uri.Builder getBaseUri() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        // Host comes from the server_url resource and is used as given, with https always as the
        // scheme.
        builder.authority(getContext().getResources().getString(R.string.server_url));
        return builder;
    }

    /**
     * Root for versioned server endpoints; each endpoint below appends one path segment and then
     * its parameters.
     */
    public static Uri.Builder getApiUri() {
        Uri.Builder builder = getBaseUri();
        builder.appendPath("v1");
        return builder;
    }

    public static Uri.Builder getBootstrapUri(Map<String,String> params) {
        Uri.Builder builder = getApiUri();
        builder.appendPath("bootstrap");
        appendParams(builder, params);
        return builder;
    }

    public static Uri.Builder getLoginUri(Map<String,String> params) {
        Uri.Builder builder = getApiUri();
        builder.appendPath("login");
        appendParams(builder, params);
        return builder;
    }

    public static Uri.Builder getReviewsUri(Map<String,String> params) {
        Uri.Builder builder = getApiUri();
        builder.appendPath("reviews");
        appendParams(builder, params);
        return builder;
    }

    public static Uri.Builder getHotspotsUri(Map<String,String> params) {
        Uri.Builder builder = getApiUri();
        builder.appendPath("hotspots");
        appendParams(builder, params);
        return builder;
    }

}
