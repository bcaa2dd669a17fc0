/*
 * Posts a new review's title, description and coordinates as form params and expects a
 * PostReviewResponse back. The class passes itself twice to BaseRequest's call as the listener
 * arguments.
 */
package com.zenlelia.neighbourhood.Requests;

import android.content.Context;

import com.android.volley.Request;
import com.zenlelia.neighbourhood.Helpers.UriBuilder;
import com.zenlelia.neighbourhood.Models.Review;
import com.zenlelia.neighbourhood.Responses.PostReviewResponse;

import java.util.HashMap;
import java.util.Map;

public class PostReviewRequest extends BaseRequest {
    public PostReviewRequest(Context context) {
        super(context);
    }

    @Override
    public Class getResponseClass() {
        return PostReviewResponse.class;
    }

    public void call(Review review) {
        // POSTs to the same path as the review listing. The local review table changes only on
        // the next GetReviewsRequest.
        String uri = UriBuilder.getReviewsUri(null).build().toString();
        Map<String, String> params = new HashMap<>();
        params.put("title", review.getTitle());
        params.put("description", review.getDescription());
        // Coordinates are sent as Double.toString text; for example 52.0 becomes "52.0", and a
        // coordinate never set on the review is sent as "0.0".
        params.put("latitude", Double.toString(review.getLatitude()));
        params.put("longitude", Double.toString(review.getLongitude()));
        super.call(Request.Method.POST, uri, params, null, this, this);
    }
}
