/*
 * Gson reads the list of places from the response's results array; it is null when the key is
 * absent.
 */
package com.zenlelia.neighbourhood.Responses;

import com.zenlelia.neighbourhood.Models.Place;

import java.util.List;

public class GetPlacesResponse {

    private List<Place> results;

    public List<Place> getResults() {
        return results;
    }
}
