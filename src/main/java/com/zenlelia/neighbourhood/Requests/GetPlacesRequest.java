/*
 * Searches for places of one category around the stored location, ranked by distance. It caches
 * the results in the place table, tagged with that category's type, before notifying the listener.
 */
package com.zenlelia.neighbourhood.Requests;

import android.content.ContentValues;
import android.content.Context;

import com.zenlelia.neighbourhood.Database.DBContract;
import com.zenlelia.neighbourhood.Helpers.Preferences;
import com.zenlelia.neighbourhood.Helpers.UriBuilder;
import com.zenlelia.neighbourhood.Models.Category;
import com.zenlelia.neighbourhood.Models.Place;
import com.zenlelia.neighbourhood.R;
import com.zenlelia.neighbourhood.Responses.GetPlacesResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GetPlacesRequest extends BaseRequest {
    /**
     * Set by call and read in onResponse, so it holds the category of the most recent call on this
     * instance; both the delete and the new rows use its type.
     */
    private Category category;

    public GetPlacesRequest(Context context) {
        super(context);
    }

    @Override
    public Class getResponseClass() {
        return GetPlacesResponse.class;
    }

    public void call(Category category) {
        this.category = category;

        String lat = Preferences.get("latitude", 0.0d).toString();
        String lon = Preferences.get("longitude", 0.0d).toString();

        Map<String, String> params = new HashMap<>();
        params.put("rankby", "distance");
        params.put("type", category.getType());
        // The location is sent as "lat,lon"; for example, 51.5 and -0.12 give "51.5,-0.12".
        params.put("location", lat + "," + lon);
        params.put("key", getContext().getResources().getString(R.string.places_api_key));

        // Resolves to the inherited five-argument overload, not to call(Category).
        call(UriBuilder.getPlacesUri(params).build().toString(), null, this, this);
    }

    @Override
    public void onResponse(Object response) {
        final List<Place> places = ((GetPlacesResponse) response).getResults();

        Vector<ContentValues> cVVector = new Vector<>(places.size());

        // Only rows of this category are deleted, so places cached for other categories stay while
        // this one is replaced.
        getContext().getContentResolver().delete(DBContract.PlaceEntry.CONTENT_URI,
                "type=?", new String[]{category.getType()});

        for(int i = 0; i < places.size(); i++) {
            Place place = places.get(i);

            ContentValues row = new ContentValues();
            row.put("id", place.getPlace_id());
            row.put("name", place.getName());
            row.put("type", category.getType());
            row.put("rating", place.getRating());
            // Only the first photo is stored. A place without photos gets no photo, photo_height
            // or photo_width values in its row.
            if(place.getPhotos() != null && place.getPhotos().size() > 0) {
                row.put("photo", place.getPhotos().get(0).getPhoto_reference());
                row.put("photo_height", place.getPhotos().get(0).getHeight());
                row.put("photo_width", place.getPhotos().get(0).getWidth());
            }
            row.put("latitude", place.getGeometry().getLocation().getLat());
            row.put("longitude", place.getGeometry().getLocation().getLng());

            cVVector.add(row);
        }

        ContentValues[] cVArray = new ContentValues[cVVector.size()];
        cVVector.toArray(cVArray);

        getContext().getContentResolver().
                bulkInsert(DBContract.PlaceEntry.CONTENT_URI, cVArray);

        // The listener runs after the insert, so it can query the new rows.
        super.onResponse(response);
    }
}
