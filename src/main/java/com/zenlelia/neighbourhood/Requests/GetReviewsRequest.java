/*
 * Fetches reviews around the stored location, replaces the local review table with them and then
 * notifies the success listener. It follows the same steps as the hotspot request: delete, build
 * rows, bulk insert.
 */
package com.zenlelia.neighbourhood.Requests;

import android.content.ContentValues;
import android.content.Context;

import com.zenlelia.neighbourhood.Database.DBContract;
import com.zenlelia.neighbourhood.Helpers.Preferences;
import com.zenlelia.neighbourhood.Helpers.UriBuilder;
import com.zenlelia.neighbourhood.Models.Review;
import com.zenlelia.neighbourhood.Responses.GetReviewsResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class GetReviewsRequest extends BaseRequest {
    public GetReviewsRequest(Context context) {
        super(context);
    }

    @Override
    public Class getResponseClass() {
        return GetReviewsResponse.class;
    }

    public void call() {
        Map<String, String> params = new HashMap<>();
        // Both coordinates fall back to 0.0 when no location has been saved.
        params.put("latitude", Preferences.get("latitude", 0.0d).toString());
        params.put("longitude", Preferences.get("longitude", 0.0d).toString());
        super.call(UriBuilder.getReviewsUri(params).build().toString(), null, this, this);
    }

    @Override
    public void onResponse(Object response) {
        final List<Review> reviews = ((GetReviewsResponse) response).getData();

        Vector<ContentValues> cVVector = new Vector<>(reviews.size());

        // Deleting with no selection clears every cached review, so reviews the server no longer
        // returns disappear; an empty reply leaves the table empty.
        getContext().getContentResolver().delete(DBContract.ReviewEntry.CONTENT_URI, null, null);

        for(int i = 0; i < reviews.size(); i++) {
            Review review = reviews.get(i);

            ContentValues row = new ContentValues();
            row.put("id", review.getId());
            row.put("title", review.getTitle());
            row.put("description", review.getDescription());
            row.put("latitude", review.getLatitude());
            row.put("longitude", review.getLongitude());

            cVVector.add(row);
        }

        // Sized to the vector's count because bulkInsert needs a ContentValues array.
        ContentValues[] cVArray = new ContentValues[cVVector.size()];
        cVVector.toArray(cVArray);

        getContext().getContentResolver().
                bulkInsert(DBContract.ReviewEntry.CONTENT_URI, cVArray);

        // Called after the insert so the listener can read the new rows.
        super.onResponse(response);
    }
}
