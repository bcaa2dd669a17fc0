/*
 * Shows the reviews screen with an up-enabled toolbar and hands its progress bar to other code
 * through getProgressBar, so that code can show or hide it.
 */
package com.zenlelia.neighbourhood.Activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ProgressBar;

import com.zenlelia.neighbourhood.R;

public class ReviewsActivity extends BaseActivity {

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reviews);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }
}
