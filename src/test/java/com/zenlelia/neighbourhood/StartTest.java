/*
 * Checks where the launcher goes. Each call to next() builds a new SplashActivity, asserts that it
 * finishes, and returns the class name of the activity it started. The test calls it twice, before
 * and after a token is saved, so the order of those calls matters.
 */
package com.zenlelia.neighbourhood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenlelia.neighbourhood.Activities.HomeActivity;
import com.zenlelia.neighbourhood.Activities.LoginActivity;
import com.zenlelia.neighbourhood.Activities.SplashActivity;
import com.zenlelia.neighbourhood.Helpers.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens login without a stored token, Home with one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private String next() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(true, splash.isFinishing());
        return next.getComponent().getClassName();
    }

    @Test
    public void startsLoginWithoutTokenAndHomeWithOne() {
        assertEquals(App.class, RuntimeEnvironment.getApplication().getClass());
        assertEquals(LoginActivity.class.getName(), next());
        // The second splash, built after this save, must read the token and start Home.
        Preferences.save("token", "stored");
        assertEquals(HomeActivity.class.getName(), next());
    }
}
