/*
 * Creates a hotspot on the server by POSTing its fields to the same endpoint the hotspot list is
 * read from, built here without query values. The reply goes to the listener without touching the
 * local hotspot table.
 */
package com.zenlelia.neighbourhood.Requests;

import android.content.Context;

import com.android.volley.Request;
import com.zenlelia.neighbourhood.Helpers.UriBuilder;
import com.zenlelia.neighbourhood.Models.Hotspot;
import com.zenlelia.neighbourhood.Responses.PostHotspotResponse;

import java.util.HashMap;
import java.util.Map;

public class PostHotspotRequest extends BaseRequest {
    public PostHotspotRequest(Context context) {
        super(context);
    }

    @Override
    public Class getResponseClass() {
        return PostHotspotResponse.class;
    }

    public void call(Hotspot hotspot) {
        String uri = UriBuilder.getHotspotsUri(null).build().toString();
        Map<String, String> params = new HashMap<>();
        params.put("name", hotspot.getName());
        params.put("password", hotspot.getPassword());
        params.put("type", hotspot.getType());
        params.put("latitude", hotspot.getLatitude().toString());
        params.put("longitude", hotspot.getLongitude().toString());
        // The map goes in the body slot and params is null, so the fields travel in the request
        // body.
        super.call(Request.Method.POST, uri, params, null, this, this);
    }
}
