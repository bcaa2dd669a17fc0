/*
 * Holds one Volley RequestQueue for the whole process. getInstance is synchronized and creates it
 * on the first call from the application context, so no activity is kept alive by the queue. Later
 * calls ignore their context argument.
 */
package com.zenlelia.neighbourhood.Helpers;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue.
 */
public class Network {

    private static Network instance;

    private final RequestQueue requestQueue;

    private Network(Context context) {
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public static synchronized Network getInstance(Context context) {
        if (instance == null) instance = new Network(context);
        return instance;
    }

    public void addToRequestQueue(Request request) {
        requestQueue.add(request);
    }
}
