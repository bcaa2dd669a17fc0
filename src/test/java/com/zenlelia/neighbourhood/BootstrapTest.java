/*
 * Signs in against stub servers, launches HomeActivity and waits until the app stub has recorded
 * one more bootstrap call than before. It then checks that this call's push_token equals the
 * device's Firebase token and that its build is 1.0.
 */
package com.zenlelia.neighbourhood;

import static org.junit.Assert.assertEquals;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zenlelia.neighbourhood.Activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import servers.StubServers;

/** Opening Home tells the app's server about this device, with the session token. */
@RunWith(RobolectricTestRunner.class)
public class BootstrapTest {

    @Test
    public void homeSendsPushTokenAndBuild() throws Exception {
        Host.startServers();
        Host.signIn();
        // Counting first makes the test read only the call this launch makes and ignore bootstrap
        // calls recorded earlier.
        int before = StubServers.APP.bootstraps.size();
        Robolectric.buildActivity(HomeActivity.class).setup();
        Host.waitFor(() -> StubServers.APP.bootstraps.size() > before);
        Map<String, String> sent = StubServers.APP.bootstraps.get(before);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), sent.get("push_token"));
        assertEquals("1.0", sent.get("build"));
    }
}
