/*
 * Application entry point that initialises the Preferences and UriBuilder helpers with the
 * application context before any activity starts.
 */
package com.zenlelia.neighbourhood;

import android.app.Application;

import com.zenlelia.neighbourhood.Helpers.Preferences;
import com.zenlelia.neighbourhood.Helpers.UriBuilder;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Preferences.init(getApplicationContext());
        UriBuilder.init(getApplicationContext());
    }
}
