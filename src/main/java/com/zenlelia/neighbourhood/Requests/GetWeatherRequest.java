/*
 * Fetches the current weather in metric units for the stored location. It saves the temperature
 * and the first condition's id in Preferences before passing the response on.
 */
package com.zenlelia.neighbourhood.Requests;

import android.content.Context;

import com.zenlelia.neighbourhood.Helpers.Preferences;
import com.zenlelia.neighbourhood.Helpers.UriBuilder;
import com.zenlelia.neighbourhood.R;
import com.zenlelia.neighbourhood.Responses.GetWeatherResponse;

import java.util.HashMap;
import java.util.Map;

public class GetWeatherRequest extends BaseRequest {
    public GetWeatherRequest(Context context) {
        super(context);
    }

    @Override
    public Class getResponseClass() {
        return GetWeatherResponse.class;
    }

    public void call() {
        Map<String, String> params = new HashMap<>();
        params.put("units", "metric");
        params.put("lat", Preferences.get("latitude", 0.0d).toString());
        params.put("lon", Preferences.get("longitude", 0.0d).toString());
        // APPID carries the weather API key from resources.
        params.put("APPID", getContext().getResources().getString(R.string.weather_api_key));
        super.call(UriBuilder.getWeatherUri(params).build().toString(), null, this, this);
    }

    @Override
    public void onResponse(Object response) {
        GetWeatherResponse weatherResponse = (GetWeatherResponse) response;
        Preferences.save("temperature", weatherResponse.getMain().getTemp());
        // Only the first weather entry is kept, so the response must contain at least one.
        Preferences.save("weather_id", weatherResponse.getWeather().get(0).getId());
        // Listeners run after both values are saved, so they can read them from Preferences.
        super.onResponse(response);
    }
}
