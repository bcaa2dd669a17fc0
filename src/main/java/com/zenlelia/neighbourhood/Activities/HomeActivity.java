/*
 * Home screen showing the current temperature, a weather icon and the street address, all read
 * from stored preferences so the last known values appear at once on launch. Location fixes arrive
 * through onLocationFound, which requests weather until one request succeeds and starts
 * FetchAddressIntentService when the device is more than 100 metres from the stored position;
 * AddressReceiver then redraws the address. loadWeather's success callback reads temperature and
 * weather id from preferences rather than from the response object, and getWeatherResource maps
 * that id to an icon.
 */
package com.zenlelia.neighbourhood.Activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.os.ResultReceiver;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.zenlelia.neighbourhood.Helpers.Preferences;
import com.zenlelia.neighbourhood.R;
import com.zenlelia.neighbourhood.Requests.BaseRequest;
import com.zenlelia.neighbourhood.Requests.GetBootstrapRequest;
import com.zenlelia.neighbourhood.Requests.GetWeatherRequest;
import com.zenlelia.neighbourhood.Services.FetchAddressIntentService;

public class HomeActivity extends LocationActivity {

    private ImageView weatherImageView;

    private TextView temperatureTextView;

    private TextView addressTextView;

    /**
     * Lives only as long as this activity instance, so a recreated activity fetches weather again
     * on its next fix.
     */
    private boolean isWeatherUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        temperatureTextView = (TextView) findViewById(R.id.textview_temperature);
        weatherImageView = (ImageView) findViewById(R.id.imageview_weather);
        addressTextView = (TextView) findViewById(R.id.textview_address);

        // A stored position is enough to fetch fresh weather before any new location fix arrives.
        if (Preferences.has("latitude")) loadWeather();

        if (Preferences.has("address"))  {
            addressTextView.setText(Preferences.get("address", ""));
            addressTextView.setVisibility(View.VISIBLE);
        }

        if (Preferences.has("temperature")) {
            // The int cast truncates toward zero: 21.7 shows as 21 and -3.9 as -3.
            temperatureTextView.setText(""+(int)Preferences.get("temperature", 0.0).doubleValue());
        }

        if (Preferences.has("weather_id")) {
            weatherImageView.setImageResource(getWeatherResource());
        }

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent reviewIntent = new Intent(HomeActivity.this, ReviewFormActivity.class);
                startActivity(reviewIntent);
            }
        });

        new GetBootstrapRequest(this).call();
    }

    @Override
    protected void onLocationFound(Location currentLocation) {
        super.onLocationFound(currentLocation);

        // Weather is reloaded on each fix until one request succeeds. It is posted because the
        // request reads the stored position, and the fix is stored only after this method returns.
        if (!isWeatherUpdated) new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loadWeather();
            }
        });

        // Without a stored position the old point is 0,0, so the first fix is almost always far
        // enough away to look up an address.
        Location oldLocation = new Location("old location");

        oldLocation.setLatitude(Preferences.get("latitude", 0.0));
        oldLocation.setLongitude(Preferences.get("longitude", 0.0));

        // distanceTo gives metres, so the threshold below is 100 m; a move of 80 m keeps the
        // current address.
        float distance = currentLocation.distanceTo(oldLocation);

        if (distance > 100) {
            Intent intent = new Intent(this, FetchAddressIntentService.class);

            // The receiver is bound to the main looper so its callback can update the address
            // view.
            intent.putExtra("receiver", new AddressReceiver(new Handler(Looper.getMainLooper())));
            intent.putExtra("latitude", currentLocation.getLatitude());
            intent.putExtra("longitude", currentLocation.getLongitude());
            startService(intent);
        }
    }

    private void loadWeather() {
        GetWeatherRequest weatherRequest = new GetWeatherRequest(this);

        weatherRequest.setSuccessListener(new BaseRequest.SuccessListener() {
            @Override
            public void onResponse(Object response) {
                isWeatherUpdated = true;
                temperatureTextView.setText(""+(int)Preferences.get("temperature", 0.0).doubleValue());
                weatherImageView.setImageResource(getWeatherResource());
            }
        });

        weatherRequest.setErrorListener(new BaseRequest.ErrorListener() {
            @Override
            public void onError(VolleyError error, Object errorData) {
                // Delegates to BaseActivity.onError, so weather failures get the same messages and
                // logout handling as other requests.
                HomeActivity.this.onError(error, errorData);
            }
        });

        weatherRequest.call();
    }

    private int getWeatherResource() {
        // Checks run in ascending order, so each branch covers the span above the previous bound:
        // 500 gives rain, only 800 gives clear, 804 cloudy, 901 tornado, 950 cloudy again, and an
        // id of 0 maps to thunderstorm.
        int weatherId = Preferences.get("weather_id", 0);

        if (weatherId < 300) {
            return R.mipmap.thunderstorm;
        }

        if (weatherId < 600) {
            return R.mipmap.rain;
        }

        if (weatherId < 700) {
            return R.mipmap.snow;
        }

        if (weatherId < 800) {
            return R.mipmap.fog;
        }

        if (weatherId == 800) {
            return R.mipmap.clear;
        }

        if (weatherId < 900) {
            return R.mipmap.cloudy;
        }

        if (weatherId < 903) {
            return R.mipmap.tornado;
        }

        return R.mipmap.cloudy;
    }

    public class AddressReceiver extends ResultReceiver {
        public AddressReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            // Hidden first so the view stays gone when no address has been stored, whatever the
            // result code.
            addressTextView.setVisibility(View.GONE);

            if (Preferences.has("address")) {
                addressTextView.setText(Preferences.get("address", ""));
                addressTextView.setVisibility(View.VISIBLE);
            }
        }
    }
}
