/*
 * Gson reads a single place from the response's result key.
 */
package com.zenlelia.neighbourhood.Responses;

import com.zenlelia.neighbourhood.Models.Place;

public class GetPlaceResponse {

    private Place result;

    public Place getResult() {
        return result;
    }
}
