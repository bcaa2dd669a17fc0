/*
 * Exchanges a given token for the app's own session token. It sends the token, saves the token
 * from the response under "token", and then notifies the listener.
 */
package com.zenlelia.neighbourhood.Requests;

import android.content.Context;

import com.zenlelia.neighbourhood.Helpers.Preferences;
import com.zenlelia.neighbourhood.Helpers.UriBuilder;
import com.zenlelia.neighbourhood.Responses.GetLoginResponse;

import java.util.HashMap;
import java.util.Map;

public class GetLoginRequest extends BaseRequest {
    public GetLoginRequest(Context context) {
        super(context);
    }

    @Override
    public Class getResponseClass() {
        return GetLoginResponse.class;
    }

    public void call(String token) {
        Map<String, String> params = new HashMap<>();
        params.put("token", token);
        super.call(UriBuilder.getLoginUri(params).build().toString(), null, this, this);
    }

    @Override
    public void onResponse(Object response) {
        GetLoginResponse loginResponse = (GetLoginResponse) response;

        // Saving before forwarding means requests started from the listener already carry the new
        // token, because addToQueue reads it into the Authorization header at queue time.
        Preferences.save("token", loginResponse.getData().getToken());

        super.onResponse(response);
    }
}
