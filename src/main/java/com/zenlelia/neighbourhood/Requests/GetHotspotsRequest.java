/*
 * Fetches hotspots near the stored location and mirrors them into the local hotspot table through
 * the content resolver before notifying the success listener, so readers of that table see the
 * server's list.
 */
package com.zenlelia.neighbourhood.Requests;

import android.content.ContentValues;
import android.content.Context;

import com.zenlelia.neighbourhood.Database.DBContract;
import com.zenlelia.neighbourhood.Helpers.Preferences;
import com.zenlelia.neighbourhood.Helpers.UriBuilder;
import com.zenlelia.neighbourhood.Models.Hotspot;
import com.zenlelia.neighbourhood.Responses.GetHotspotsResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GetHotspotsRequest extends BaseRequest {
    public GetHotspotsRequest(Context context) {
        super(context);
    }

    @Override
    public Class getResponseClass() {
        return GetHotspotsResponse.class;
    }

    public void call() {
        Map<String, String> params = new HashMap<>();
        // Both coordinates come from Preferences with 0.0 as the fallback, so before any location
        // is saved the query is for 0.0, 0.0.
        params.put("latitude", Preferences.get("latitude", 0.0d).toString());
        params.put("longitude", Preferences.get("longitude", 0.0d).toString());
        super.call(UriBuilder.getHotspotsUri(params).build().toString(), null, this, this);
    }

    @Override
    public void onResponse(Object response) {
        final List<Hotspot> hotspots = ((GetHotspotsResponse) response).getData();

        Vector<ContentValues> cVVector = new Vector<>(hotspots.size());

        // Every cached hotspot is deleted before the insert, so the table is replaced as a whole;
        // an empty list from the server leaves it empty.
        getContext().getContentResolver().delete(DBContract.HotspotEntry.CONTENT_URI, null, null);

        for(int i = 0; i < hotspots.size(); i++) {
            Hotspot hotspot = hotspots.get(i);

            ContentValues row = new ContentValues();
            row.put("id", hotspot.getId());
            row.put("name", hotspot.getName());
            row.put("password", hotspot.getPassword());
            row.put("type", hotspot.getType());
            row.put("latitude", hotspot.getLatitude());
            row.put("longitude", hotspot.getLongitude());

            cVVector.add(row);
        }

        // The vector is copied into an array of its exact size because bulkInsert takes a
        // ContentValues array.
        ContentValues[] cVArray = new ContentValues[cVVector.size()];
        cVVector.toArray(cVArray);

        getContext().getContentResolver().
                bulkInsert(DBContract.HotspotEntry.CONTENT_URI, cVArray);

        // Forwarding comes last so the listener runs after bulkInsert has written the new rows.
        super.onResponse(response);
    }
}
