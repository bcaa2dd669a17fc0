/*
 * Shows the hotspots screen with a toolbar whose up button is enabled, keeps its progress bar for
 * other code to fetch through getProgressBar, and opens SearchHotspotsActivity when the floating
 * button is tapped.
 */
package com.zenlelia.neighbourhood.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import com.zenlelia.neighbourhood.R;

public class HotspotsActivity extends BaseActivity {

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotspots);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // getSupportActionBar is only non-null once setSupportActionBar has run on the line above,
        // so these two calls must keep this order.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HotspotsActivity.this, SearchHotspotsActivity.class));
            }
        });
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
