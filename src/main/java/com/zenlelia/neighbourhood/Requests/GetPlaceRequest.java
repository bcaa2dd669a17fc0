/*
 * Looks up details for one place by its place_id, using the places API key from resources. With no
 * onResponse override, the parsed GetPlaceResponse goes straight to the success listener and
 * nothing is cached.
 */
package com.zenlelia.neighbourhood.Requests;

import android.content.Context;

import com.zenlelia.neighbourhood.Helpers.UriBuilder;
import com.zenlelia.neighbourhood.Models.Place;
import com.zenlelia.neighbourhood.R;
import com.zenlelia.neighbourhood.Responses.GetPlaceResponse;

import java.util.HashMap;
import java.util.Map;

public class GetPlaceRequest extends BaseRequest {
    public GetPlaceRequest(Context context) {
        super(context);
    }

    @Override
    public Class getResponseClass() {
        return GetPlaceResponse.class;
    }

    public void call(Place place) {
        Map<String, String> params = new HashMap<>();
        params.put("key", getContext().getResources().getString(R.string.places_api_key));
        params.put("placeid", place.getPlace_id());

        super.call(UriBuilder.getPlaceUri(params).build().toString(), null, this, this);
    }
}
