/*
 * Tests the login screen's Google sign-in under Robolectric. Before each test Host.startServers()
 * is called, a LoginActivity is built and the first child of its login button is clicked. That
 * click must hide the button and start an activity for result, whose intent is kept. Each test
 * then answers that same request: a signed-in account must end with a stored token and Home
 * started, and a cancelled status must bring the button back with no token.
 */
package com.zenlelia.neighbourhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.Status;
import com.zenlelia.neighbourhood.Activities.HomeActivity;
import com.zenlelia.neighbourhood.Activities.LoginActivity;
import com.zenlelia.neighbourhood.Helpers.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Sign in with Google, then log in to the app's server. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private LoginActivity activity;
    private View button;
    private Intent signInIntent;

    @Before
    public void clickSignIn() throws Exception {
        Host.startServers();
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        button = activity.findViewById(R.id.button_login);
        ((ViewGroup) button).getChildAt(0).performClick();
        assertEquals(View.GONE, button.getVisibility());
        // The started intent is kept so that each test can answer the very request the click made,
        // through receiveResult.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        signInIntent = started.intent;
    }

    @Test
    public void googleAccountLogsInAndOpensHome() throws Exception {
        // zaa parses the account from JSON; expirationTime is in seconds since the epoch, one hour
        // after now.
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"1\",\"tokenId\":\"google-id-token\",\"email\":\"a@b.c\","
                + "\"displayName\":\"A\",\"expirationTime\":\"" + (System.currentTimeMillis() / 1000 + 3600) + "\","
                + "\"grantedScopes\":[\"email\"],\"obfuscatedIdentifier\":\"x\"}");
        shadowOf(activity).receiveResult(signInIntent, Activity.RESULT_OK, new Intent().putExtra("googleSignInAccount", account));
        // Login ends with the activity finishing, so the token and the started activity are read
        // only after that.
        Host.waitFor(() -> activity.isFinishing());
        // The "" default makes a missing token fail as length 0.
        assertTrue(Preferences.get("token", "").length() > 0);
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedSignInBringsTheButtonBack() {
        Intent cancelled = new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        shadowOf(activity).receiveResult(signInIntent, Activity.RESULT_CANCELED, cancelled);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertFalse(Preferences.has("token"));
        assertFalse(activity.isFinishing());
    }
}
