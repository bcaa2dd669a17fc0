/*
 * Gson fills data from the response's data array; it stays null when that key is missing.
 */
package com.zenlelia.neighbourhood.Responses;

import com.zenlelia.neighbourhood.Models.Hotspot;

import java.util.List;

public class GetHotspotsResponse {

    private List<Hotspot> data;

    public List<Hotspot> getData() {
        return data;
    }
}
