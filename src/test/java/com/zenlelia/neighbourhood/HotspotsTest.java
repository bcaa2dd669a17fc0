/*
 * Exercises the hotspot screens against the signed-in stub app server: HotspotsActivity lists
 * hotspots near the stored position, SearchHotspotsActivity turns a Wi-Fi scan result into a
 * Hotspot handed to HotspotFormActivity, and the form posts it to the server. Hotspots are seeded
 * by appending maps to StubServers.APP.hotspots, and what the form sent is read back from the end
 * of the same list. The sharing test needs its steps in order: the list screen is stopped before
 * the scan, the form submits, and only the restarted list is expected to show the new row.
 */
package com.zenlelia.neighbourhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zenlelia.neighbourhood.Activities.HotspotFormActivity;
import com.zenlelia.neighbourhood.Activities.HotspotsActivity;
import com.zenlelia.neighbourhood.Activities.SearchHotspotsActivity;
import com.zenlelia.neighbourhood.Fragments.SearchHotspotsFragment;
import com.zenlelia.neighbourhood.Helpers.Preferences;
import com.zenlelia.neighbourhood.Models.Hotspot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import servers.StubServers;

/** Nearby Wi-Fi, and sharing a hotspot. */
@RunWith(RobolectricTestRunner.class)
public class HotspotsTest {

    /**
     * Used to reach the WifiManager whose shadow supplies scan results.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test: signs in so requests carry a token, and grants the location and
     * Wi-Fi state permissions the screens use.
     */
    @Before
    public void signIn() throws Exception {
        Host.startServers();
        Host.signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_WIFI_STATE);
    }

    private static void waitForFetch(final HotspotsActivity activity) throws Exception {
        // The progress bar hidden is taken as the end of the fetch, whatever its outcome.
        Host.waitFor(() -> activity.getProgressBar().getVisibility() == View.GONE);
    }

    /** The hotspot list once the loader has given it this many rows. */
    private static RecyclerView rows(HotspotsActivity activity, int count) throws Exception {
        final RecyclerView list = activity.findViewById(R.id.recyclerview_hotspots);
        // Rows can reach the adapter after the progress bar hides, so the test polls the item
        // count as well.
        Host.waitFor(() -> list.getAdapter().getItemCount() == count);
        return list;
    }

    private static void hotspot(String name, String password, String type, double latitude, double longitude) {
        // Map fields mirror the JSON the stub server returns; ids are built from the name, so two
        // seeds with the same name share an id.
        Map<String, Object> hotspot = new LinkedHashMap<>();
        hotspot.put("id", "seed-" + name);
        hotspot.put("name", name);
        hotspot.put("password", password);
        hotspot.put("type", type);
        hotspot.put("latitude", latitude);
        hotspot.put("longitude", longitude);
        StubServers.APP.hotspots.add(hotspot);
    }

    @Test
    public void nearbyHotspotsAreListedOrThePlaceholderShows() throws Exception {
        // From the stored position Station Lounge is about 82 m away (44 m north, 69 m east) and
        // Market Hall about 1.2 km, so Station Lounge is expected first.
        hotspot("Station Lounge", "trains4all", Hotspot.TYPE_PROTECTED, 51.9244, 4.4690);
        hotspot("Market Hall", "", Hotspot.TYPE_OPEN, 51.9200, 4.4860);
        Host.at(51.9240, 4.4700);
        HotspotsActivity activity = Robolectric.buildActivity(HotspotsActivity.class).setup().get();
        waitForFetch(activity);
        RecyclerView list = rows(activity, 2);
        View nearest = Host.row(list, 0);
        assertEquals("Station Lounge", Host.text(nearest, R.id.textview_name));
        assertEquals("trains4all", Host.text(nearest, R.id.textview_password));
        // Under 1000 m the distance is written in whole metres.
        assertTrue(Host.text(nearest, R.id.textview_distance).matches("\\d+ metres"));
        View open = Host.row(list, 1);
        assertEquals("Market Hall", Host.text(open, R.id.textview_name));
        // An open hotspot hides its password view.
        assertEquals(View.GONE, open.findViewById(R.id.textview_password).getVisibility());

        // No seeded hotspot lies near this position, so the placeholder replaces the list.
        Host.at(-30.0, 20.0);
        HotspotsActivity empty = Robolectric.buildActivity(HotspotsActivity.class).setup().get();
        waitForFetch(empty);
        Host.waitFor(() -> empty.findViewById(R.id.linearlayout_placeholder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerview_hotspots).getVisibility());
    }

    private SearchHotspotsActivity scan(ScanResult... results) {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched off first so the check below shows the scanner turning it on.
        wifi.setWifiEnabled(false);
        // Scan results are set on the shadow before the activity exists, so its first scan sees
        // them.
        shadowOf(wifi).setScanResults(Arrays.asList(results));
        SearchHotspotsActivity activity = Robolectric.buildActivity(SearchHotspotsActivity.class).setup().get();
        // Lets the scan callbacks posted during setup run.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(wifi.isWifiEnabled());
        return activity;
    }

    @Test
    public void scannedOpenNetworkIsSharedAndTheListFetchesItAgain() throws Exception {
        Host.at(48.8566, 2.3522);
        ActivityController<HotspotsActivity> list = Robolectric.buildActivity(HotspotsActivity.class).setup();
        waitForFetch(list.get());
        // The floating action button must start the Wi-Fi search screen.
        list.get().findViewById(R.id.fab).performClick();
        Intent search = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(SearchHotspotsActivity.class.getName(), search.getComponent().getClassName());
        // Stopped here so the later restart walks the lifecycle back and the list fetches again.
        list.pause().stop();

        // Capabilities "[ESS]" name no security scheme, so the network counts as open.
        SearchHotspotsActivity scanner = scan(ShadowScanResult.newInstance("Library Guest", "00:11:22:33:44:55", "[ESS]", -50, 2412));
        View network = Host.row(scanner.findViewById(R.id.fragment_search_hotspots), 0);
        assertEquals("Library Guest", Host.text(network, R.id.textview_wifi));
        network.performClick();
        // Picking a network finishes the scanner and starts the form with that network.
        assertTrue(scanner.isFinishing());

        // The form is built from the intent the scanner started, carrying the chosen network.
        final HotspotFormActivity form = Robolectric.buildActivity(HotspotFormActivity.class, shadowOf(scanner).getNextStartedActivity()).setup().get();
        assertEquals("Library Guest", Host.text(form.findViewById(R.id.fragment_hotspot_form), R.id.textview_name));
        // An open network hides the password row.
        assertEquals(View.GONE, form.findViewById(R.id.linearlayout_password).getVisibility());
        form.findViewById(R.id.button_submit).performClick();
        // Submission goes to the stub server off the main thread; the form finishes once it
        // succeeds.
        Host.waitFor(() -> form.isFinishing());
        Map<String, Object> stored = StubServers.APP.hotspots.get(StubServers.APP.hotspots.size() - 1);
        assertEquals("Library Guest", stored.get("name"));
        // An open hotspot is sent with an empty password.
        assertEquals("", stored.get("password"));
        assertEquals(Hotspot.TYPE_OPEN, stored.get("type"));

        list.restart().start().resume();
        waitForFetch(list.get());
        // One row is expected near this position: the hotspot just shared, without a password.
        View shared = Host.row(rows(list.get(), 1), 0);
        assertEquals("Library Guest", Host.text(shared, R.id.textview_name));
        assertEquals(View.GONE, shared.findViewById(R.id.textview_password).getVisibility());
    }

    @Test
    public void securityFromCapabilities() {
        // Only "[ESS]" alone is open; WEP, WPA2-PSK and WPA2-EAP all map to protected.
        String[] capabilities = {"[ESS]", "[WEP][ESS]", "[WPA2-PSK-CCMP][ESS]", "[WPA2-EAP-CCMP][ESS]"};
        String[] types = {Hotspot.TYPE_OPEN, Hotspot.TYPE_PROTECTED, Hotspot.TYPE_PROTECTED, Hotspot.TYPE_PROTECTED};
        ScanResult[] results = new ScanResult[capabilities.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = ShadowScanResult.newInstance("Net" + i, "00:00:00:00:00:0" + i, capabilities[i], -60, 2437);
        }
        SearchHotspotsActivity scanner = scan(results);
        SearchHotspotsFragment fragment = (SearchHotspotsFragment) scanner.getSupportFragmentManager().findFragmentById(R.id.fragment_search_hotspots);
        for (int i = 0; i < results.length; i++) {
            // Called directly with a null view; position i selects results[i], the scan order
            // being kept in the list.
            fragment.onWifiClick(null, i);
            Hotspot hotspot = (Hotspot) shadowOf(scanner).getNextStartedActivity().getSerializableExtra("hotspot");
            // The capabilities string is the failure message, so a failing case names itself.
            assertEquals(capabilities[i], types[i], hotspot.getType());
        }
    }

    private HotspotFormActivity submit(String type, String password) {
        // Builds the form from a Hotspot extra directly, bypassing the scan, so type and password
        // can be chosen freely.
        Hotspot hotspot = new Hotspot();
        hotspot.setName("Office");
        hotspot.setType(type);
        HotspotFormActivity form = Robolectric.buildActivity(HotspotFormActivity.class,
                new Intent(app, HotspotFormActivity.class).putExtra("hotspot", hotspot)).setup().get();
        ((EditText) form.findViewById(R.id.edittext_password)).setText(password);
        form.findViewById(R.id.button_submit).performClick();
        return form;
    }

    @Test
    public void formNeedsAPasswordWhenProtectedAndAPosition() {
        // Starts from an empty snackbar queue so each message read is the one just shown.
        Host.forgetSnackbars();
        int before = StubServers.APP.hotspots.size();
        Host.at(52.0, 4.0);
        HotspotFormActivity noPassword = submit(Hotspot.TYPE_PROTECTED, "");
        // Protected with an empty password is refused and the submit button stays visible.
        assertEquals("Invalid Password", Host.snackbar(noPassword));
        assertEquals(View.VISIBLE, noPassword.findViewById(R.id.button_submit).getVisibility());
        // Without a stored latitude both hotspot types are refused for want of a position, and
        // nothing reaches the server.
        Preferences.remove("latitude");
        assertEquals("Unable to fetch location", Host.snackbar(submit(Hotspot.TYPE_PROTECTED, "secret")));
        assertEquals("Unable to fetch location", Host.snackbar(submit(Hotspot.TYPE_OPEN, "")));
        assertEquals(before, StubServers.APP.hotspots.size());
        assertFalse(noPassword.isFinishing());
    }
}
