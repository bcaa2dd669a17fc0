/*
 * Checks two error paths of the requests. A token that the stub server never issued makes the
 * reviews screen log out: the token and the saved latitude are cleared and login opens as a fresh
 * task. Network failures, timeouts and server status codes only change the snackbar text, and
 * leave both the activity and the token in place.
 */
package com.zenlelia.neighbourhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.zenlelia.neighbourhood.Activities.LoginActivity;
import com.zenlelia.neighbourhood.Activities.ReviewsActivity;
import com.zenlelia.neighbourhood.Helpers.Preferences;
import com.zenlelia.neighbourhood.Requests.GetReviewsRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** Request errors show a snackbar; the server refusing the token logs out. */
@RunWith(RobolectricTestRunner.class)
public class ErrorsTest {

    @Test
    public void tokenTheServerNeverIssuedLogsOut() throws Exception {
        Host.startServers();
        Preferences.save("token", "never-issued");
        // Saved only so the test can check that logging out clears more than the token.
        Preferences.save("latitude", 52.0);
        ReviewsActivity activity = Robolectric.buildActivity(ReviewsActivity.class).setup().get();
        // The refused token must make the activity finish before the logout results are checked.
        Host.waitFor(() -> activity.isFinishing());
        assertFalse(Preferences.has("token"));
        assertFalse(Preferences.has("latitude"));
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Masks out the one flag so that any other flags on the intent do not affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    /**
     * Wraps a status code and a body in the ServerError that Volley reports for such a response.
     */
    private static VolleyError status(int code, String body) {
        return new ServerError(new NetworkResponse(code, body.getBytes(), false, 0, new ArrayList<Header>()));
    }

    @Test
    public void connectionTimeoutAndServerErrorsShowTheirSnackbar() {
        Host.forgetSnackbars();
        Preferences.save("token", "kept");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        GetReviewsRequest request = new GetReviewsRequest(activity);
        request.setErrorListener(activity);
        // A 500 with an HTML body still shows the generic text, not the body.
        request.onErrorResponse(status(500, "<html>Bad Gateway</html>"));
        assertEquals("Try Again Later", Host.snackbar(activity));
        VolleyError[] errors = {new NoConnectionError(), new TimeoutError(), status(404, ""), status(500, "")};
        String[] texts = {"No Connection", "Timeout Error", "404 Not Found", "Try Again Later"};
        for (int i = 0; i < errors.length; i++) {
            // onError is called directly, so each error is mapped without a request; each error
            // and its expected text share an index.
            activity.onError(errors[i], null);
            assertEquals(texts[i], Host.snackbar(activity));
        }
        // None of these errors logs out: the activity stays open and the token is kept.
        assertFalse(activity.isFinishing());
        assertEquals("kept", Preferences.get("token", ""));
    }
}
