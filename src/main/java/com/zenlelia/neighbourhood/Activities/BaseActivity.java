/*
 * Shared base for the app's screens: it maps the toolbar's home button to Back, logs the user out
 * by clearing stored preferences and restarting at the login screen, hides the soft keyboard, and
 * shows persistent Snackbar messages. As a BaseRequest.ErrorListener it turns Volley failures into
 * those messages, or into a logout for 400 and 401 responses.
 */
package com.zenlelia.neighbourhood.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zenlelia.neighbourhood.Helpers.Preferences;
import com.zenlelia.neighbourhood.R;
import com.zenlelia.neighbourhood.Requests.BaseRequest;

public class BaseActivity extends AppCompatActivity implements BaseRequest.ErrorListener {
    /**
     * Returns true for every item, so no menu selection falls through to other handlers; only the
     * home (up) button does anything.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return true;
    }

    public void logout() {
        Preferences.clear();
        Intent loginIntent = new Intent(this, LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so Back from the
        // login screen cannot return to a signed-in screen.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(loginIntent);
        finish();
    }

    public void hideKeyboard() {
        View view = this.getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so the call is
        // skipped.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showMessage(String message, boolean isError) {
        if (message != null && !message.equals("")) {
            View root = this.findViewById(R.id.coordinatorlayout);

            // Layouts without a view of that id fall back to the window's root view, so the
            // Snackbar still has a parent.
            if (root == null) {
                root = this.getWindow().getDecorView().getRootView();
            }

            // Indefinite length means the message stays on screen until its Dismiss action is
            // tapped.
            final Snackbar snackbar = Snackbar.make(root, message, Snackbar.LENGTH_INDEFINITE);

            snackbar.setAction("Dismiss", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    snackbar.dismiss();
                }
            });
            snackbar.setActionTextColor(isError ? Color.RED : Color.GREEN).show();
        }
    }

    @Override
    public void onError(VolleyError error, Object errorData) {
        if (error instanceof NoConnectionError) {
            hideKeyboard();
            showMessage("No Connection", true);
        } else if (error instanceof TimeoutError) {
            hideKeyboard();
            showMessage("Timeout Error", true);
        } else if (error.networkResponse != null) {
            switch (error.networkResponse.statusCode) {
                case 404:
                   hideKeyboard();
                    showMessage("404 Not Found", true);
                    break;
                case 500:
                    hideKeyboard();
                    showMessage("Try Again Later", true);
                    break;
                case 400:
                case 401:
                    logout(); break;
            }
        }
    }
}
