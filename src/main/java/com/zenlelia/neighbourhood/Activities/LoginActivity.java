/*
 * Shows the login screen; its own code does nothing beyond inflating activity_login.
 */
package com.zenlelia.neighbourhood.Activities;

import android.os.Bundle;

import com.zenlelia.neighbourhood.R;

public class LoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
    }
}
