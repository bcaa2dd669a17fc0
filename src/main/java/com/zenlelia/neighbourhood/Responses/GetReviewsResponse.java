/*
 * Gson reads the list of reviews from the response's data array.
 */
package com.zenlelia.neighbourhood.Responses;

import com.zenlelia.neighbourhood.Models.Review;

import java.util.List;

public class GetReviewsResponse {

    private List<Review> data;

    public List<Review> getData() {
        return data;
    }
}
