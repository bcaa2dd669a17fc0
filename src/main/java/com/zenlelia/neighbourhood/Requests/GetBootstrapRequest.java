/*
 * Reports this device to the bootstrap endpoint. It gathers the Android ID, the Firebase push
 * token and the app's version name as query values, sends them, and passes the parsed
 * GetBootstrapResponse unchanged to the success listener.
 */
package com.zenlelia.neighbourhood.Requests;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.zenlelia.neighbourhood.Helpers.UriBuilder;
import com.zenlelia.neighbourhood.Responses.GetBootstrapResponse;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.HashMap;
import java.util.Map;

public class GetBootstrapRequest extends BaseRequest {
    public GetBootstrapRequest(Context context) {
        super(context);
    }

    @Override
    public Class getResponseClass() {
        return GetBootstrapResponse.class;
    }

    public void call() {
        Map<String, String> params = new HashMap<>();
        String androidId = Settings.Secure.getString(getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Each value is added only when it is available. A missing Android ID or a push token not
        // yet issued leaves that key out rather than sending null.
        if (androidId != null) params.put("device_id", androidId);
        String fcmToken = FirebaseInstanceId.getInstance().getToken();
        if (fcmToken != null) params.put("push_token", fcmToken);
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            params.put("build", pInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        super.call(UriBuilder.getBootstrapUri(params).build().toString(), null, this, this);
    }
}
