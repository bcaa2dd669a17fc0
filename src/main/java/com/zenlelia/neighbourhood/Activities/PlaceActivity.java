/*
 * Place screen: inflates its layout and sets the toolbar as action bar with an up arrow, which
 * BaseActivity's onOptionsItemSelected turns into Back.
 */
package com.zenlelia.neighbourhood.Activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.zenlelia.neighbourhood.R;

public class PlaceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
