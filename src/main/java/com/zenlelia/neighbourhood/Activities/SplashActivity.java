/*
 * Launch router with no layout: a stored token sends the user to HomeActivity, otherwise to
 * LoginActivity, and finish removes the splash so Back cannot return to it.
 */
package com.zenlelia.neighbourhood.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.zenlelia.neighbourhood.Helpers.Preferences;

public class SplashActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(Preferences.has("token") ? new Intent(this, HomeActivity.class) : new Intent(this, LoginActivity.class));
        finish();
    }
}
