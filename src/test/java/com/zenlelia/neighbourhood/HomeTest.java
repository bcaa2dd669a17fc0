/*
 * Drives HomeActivity under Robolectric with shadowed location, geocoder and permission services,
 * and checks what it shows and stores. A stored or newly simulated position leads to a weather
 * fetch from the stub servers, and a new position also starts FetchAddressIntentService, whose
 * answer comes back to the activity's views. State passes between steps through Preferences
 * (position, weather, address, token) and through the stub servers. The location and lookup
 * helpers end by idling the main looper so that posted callbacks have run before views are read.
 */
package com.zenlelia.neighbourhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.zenlelia.neighbourhood.Activities.HomeActivity;
import com.zenlelia.neighbourhood.Activities.HotspotsActivity;
import com.zenlelia.neighbourhood.Activities.PlacesActivity;
import com.zenlelia.neighbourhood.Activities.ReviewFormActivity;
import com.zenlelia.neighbourhood.Activities.ReviewsActivity;
import com.zenlelia.neighbourhood.Helpers.Preferences;
import com.zenlelia.neighbourhood.Models.Category;
import com.zenlelia.neighbourhood.Services.FetchAddressIntentService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.IntentServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Weather, position and address, and the categories: all from Home. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Used to reach the LocationManager whose shadow delivers simulated positions.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test so the activity can register for location updates at once; the
     * permission test denies it again to reach the request path.
     */
    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private HomeActivity home() {
        // setup() runs create through resume and makes the activity visible, so views are laid out
        // and listeners registered on return. Each call gives a new instance, which lets a test
        // see what is read back from Preferences on creation.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static String text(HomeActivity home, int id) {
        // Searches from the decor view, so views held by the activity's fragments are found too.
        return Host.text(home.getWindow().getDecorView(), id);
    }

    private static int icon(HomeActivity home) {
        // Compares icons by the resource id the drawable was created from, so the assertions can
        // name R.mipmap ids.
        return shadowOf(((ImageView) home.findViewById(R.id.imageview_weather)).getDrawable()).getCreatedFromResId();
    }

    private void fix(double latitude, double longitude) {
        // Advances the main looper's clock 11 s before each position, so successive simulated
        // positions are spaced apart in time and delayed tasks due by then have run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Gives the location a current wall-clock and elapsed-realtime stamp, as a real provider's
        // location would carry.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Delivers the listener callbacks that the shadowed LocationManager posted to the main
        // looper.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The host runs the started service, its Geocoder answering with these addresses. */
    private static void lookUp(Intent started, List<Address> addresses) {
        // Only create() is run, not a start command, so the geocoder can be swapped before
        // handleIntent calls the service's handler synchronously.
        IntentServiceController<FetchAddressIntentService> service = Robolectric.buildIntentService(FetchAddressIntentService.class, started).create();
        // Reads the service's private field "geocoder" by reflection and makes its shadow return
        // this list for any coordinates.
        shadowOf((Geocoder) ReflectionHelpers.getField(service.get(), "geocoder")).setFromLocation(addresses);
        service.handleIntent();
        // Lets whatever the service posted back reach the activity before its views are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void weatherForTheStoredPositionIsShownAndKept() throws Exception {
        Host.startServers();
        Host.signIn();
        Host.at(52.16, 4.49);
        HomeActivity home = home();
        // The weather request runs off the main thread against the stub server, so the test polls
        // until the weather id has been stored.
        Host.waitFor(() -> Preferences.has("weather_id"));
        assertEquals("8", text(home, R.id.textview_temperature));
        assertEquals(R.mipmap.rain, icon(home));
        assertEquals(500, Preferences.get("weather_id", 0));

        // A stored temperature of -3.6 must be shown as "-3": the value is cut toward zero, where
        // rounding would give "-4".
        Preferences.save("temperature", -3.6);
        // With no stored latitude the new activity has no position to fetch for, so its
        // temperature and icon can only come from the stored values.
        Preferences.remove("latitude");
        HomeActivity later = home();
        assertEquals("-3", text(later, R.id.textview_temperature));
        assertEquals(R.mipmap.rain, icon(later));
    }

    @Test
    public void firstFixStoresPositionLoadsWeatherAndLooksUpTheAddress() throws Exception {
        Host.startServers();
        Host.signIn();
        HomeActivity home = home();
        // No position is stored before this, so this first position is the one that gets stored.
        fix(52.0116, 4.3571);
        assertEquals(52.0116, Preferences.get("latitude", 0.0), 1e-9);
        assertEquals(4.3571, Preferences.get("longitude", 0.0), 1e-9);
        Host.waitFor(() -> Preferences.has("weather_id"));
        assertEquals(R.mipmap.cloudy, icon(home));
        assertEquals("9", text(home, R.id.textview_temperature));

        // Pops the intent of the last service the activity started from the shadow's queue.
        Intent lookup = shadowOf(home).getNextStartedService();
        assertEquals(FetchAddressIntentService.class.getName(), lookup.getComponent().getClassName());
        assertEquals(52.0116, lookup.getDoubleExtra("latitude", 0), 1e-9);
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Markt 11");
        address.setAddressLine(1, "Delft");
        lookUp(lookup, Collections.singletonList(address));
        // The geocoder's two address lines are expected joined with ", ".
        assertEquals("Markt 11, Delft", text(home, R.id.textview_address));
        assertEquals(View.VISIBLE, home.findViewById(R.id.textview_address).getVisibility());

        // The same lookup answered with no addresses must remove the stored address and hide the
        // address view.
        lookUp(lookup, Collections.<Address>emptyList());
        assertEquals(false, Preferences.has("address"));
        assertEquals(View.GONE, home.findViewById(R.id.textview_address).getVisibility());
    }

    @Test
    public void asksForTheLocationPermissionAndTakesFixesOnceGranted() {
        // Denied before the activity is built, so its creation finds no permission and requests
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        HomeActivity home = home();
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        fix(51.0, 4.0);
        // Without the permission no listener is registered, so this simulated position is not
        // stored.
        assertFalse(Preferences.has("latitude"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric shows no permission dialog, so the result callback is invoked directly with
        // a grant.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        fix(51.0, 4.0);
        assertEquals(51.0, Preferences.get("latitude", 0.0), 1e-9);
    }

    @Test
    public void noAddressLookupWithin100Metres() {
        // Seeds a stored position only; no servers or sign-in are needed to check whether a lookup
        // starts.
        Host.at(52.0116, 4.3571);
        HomeActivity home = home();
        // 0.0008° of latitude is about 89 m (0.0008 × 111,195 m), inside 100 m, so no address
        // lookup may start.
        fix(52.0116 + 0.0008, 4.3571);
        assertNull(shadowOf(home).getNextStartedService());
        // 0.0030° of latitude is about 334 m, beyond 100 m, so a lookup is expected.
        fix(52.0116 + 0.0030, 4.3571);
        assertEquals(FetchAddressIntentService.class.getName(), shadowOf(home).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void weatherIconRuleAtItsEdges() {
        // Ranges asserted: 0–299 thunderstorm, 300–599 rain, 600–699 snow, 700–799 fog, 800 clear,
        // 801–899 cloudy, 900–902 tornado, and 903 falls back to cloudy.
        int[] ids = {0, 299, 300, 599, 600, 699, 700, 799, 800, 801, 899, 900, 902, 903};
        int[] icons = {R.mipmap.thunderstorm, R.mipmap.thunderstorm, R.mipmap.rain, R.mipmap.rain, R.mipmap.snow, R.mipmap.snow,
                R.mipmap.fog, R.mipmap.fog, R.mipmap.clear, R.mipmap.cloudy, R.mipmap.cloudy, R.mipmap.tornado, R.mipmap.tornado, R.mipmap.cloudy};
        for (int i = 0; i < ids.length; i++) {
            Preferences.save("weather_id", ids[i]);
            // A fresh activity each time, because the icon is chosen from the stored id when the
            // activity is created.
            assertEquals("weather id " + ids[i], icons[i], icon(home()));
        }
    }

    @Test
    public void preferenceChangeListenerOutlivesAGarbageCollection() {
        List<String> changed = new ArrayList<>();
        Preferences.setOnPreferenceChangeListener(changed::add);
        // Spins until this otherwise unreachable object is cleared, proving at least one
        // collection ran; a listener held only weakly by Preferences would be gone by then.
        WeakReference<Object> probe = new WeakReference<>(new Object());
        while (probe.get() != null) System.gc();
        Preferences.save("address", "1 Main Street");
        // Exactly one notification, carrying the saved key.
        assertEquals(Collections.singletonList("address"), changed);
    }

    @Test
    public void categoriesAndFabOpenTheirScreens() {
        HomeActivity home = home();
        RecyclerView list = home.findViewById(R.id.fragment_home);
        // Fifteen categories; positions 0 to 2 open reviews, hotspots and places, and only the
        // places screen gets a "category" extra.
        assertEquals(15, list.getAdapter().getItemCount());
        Class<?>[] screens = {ReviewsActivity.class, HotspotsActivity.class, PlacesActivity.class};
        for (int i = 0; i < screens.length; i++) {
            list.findViewHolderForAdapterPosition(i).itemView.performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(i == 2, next.hasExtra("category"));
        }
        // Row 14 lies off screen; scrolling and idling make the RecyclerView lay it out, since
        // off-screen rows have no view holder.
        list.scrollToPosition(14);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(14).itemView.performClick();
        assertEquals("parking", ((Category) shadowOf(home).getNextStartedActivity().getSerializableExtra("category")).getType());

        // The floating action button opens the review form.
        home.findViewById(R.id.fab).performClick();
        assertEquals(ReviewFormActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
