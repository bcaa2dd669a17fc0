/*
 * Checks the place screens against the stub servers from a fixed stored position. PlacesActivity
 * fetches the places of one Category, replaces that category's rows in the content provider and
 * lists them nearest first with a footer row; tapping a row starts PlaceActivity, which fetches
 * details and fills its text and map. The provider at DBContract.PlaceEntry.CONTENT_URI is queried
 * directly to check which rows a refresh kept, and Utils.getFormattedDistance is checked at its
 * rounding and unit edges.
 */
package com.zenlelia.neighbourhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;
import com.google.gson.Gson;
import com.zenlelia.neighbourhood.Activities.PlaceActivity;
import com.zenlelia.neighbourhood.Activities.PlacesActivity;
import com.zenlelia.neighbourhood.Database.DBContract;
import com.zenlelia.neighbourhood.Helpers.Utils;
import com.zenlelia.neighbourhood.Models.Category;
import com.zenlelia.neighbourhood.Models.Place;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Nearby places, place details, and the up arrow. */
@RunWith(RobolectricTestRunner.class)
public class PlacesTest {

    /**
     * Used to build intents and to query the places content provider.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Every test starts the stub servers and stores the same position, which fixes the distances
     * and the order of the listed places.
     */
    @Before
    public void nearKoffiehuis() throws Exception {
        Host.startServers();
        Host.at(52.1584, 4.4900);
    }

    private PlacesActivity places(String name, String type) throws Exception {
        // The category's name becomes the screen title and its type selects the places fetched and
        // stored.
        Intent intent = new Intent(app, PlacesActivity.class).putExtra("category", new Category(name, type));
        final PlacesActivity activity = Robolectric.buildActivity(PlacesActivity.class, intent).setup().get();
        Host.waitFor(() -> activity.getProgressBar().getVisibility() == View.GONE);
        return activity;
    }

    private int count(String type) {
        // Counts stored rows of one type; try-with-resources closes the cursor on every path.
        try (Cursor cursor = app.getContentResolver().query(DBContract.PlaceEntry.CONTENT_URI, null, "type=?", new String[]{type}, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void categoryListsNearestPlacesWithDistanceRatingAndFooter() throws Exception {
        PlacesActivity activity = places("Cafe", "cafe");
        assertEquals("Cafe", activity.getTitle().toString());
        final RecyclerView list = activity.findViewById(R.id.fragment_places);
        // Three places plus the footer row make four items.
        Host.waitFor(() -> list.getAdapter().getItemCount() == 4);

        View first = Host.row(list, 0);
        assertEquals("Koffiehuis Breestraat", Host.text(first, R.id.textview_name));
        // The nearest place is expected at a two-digit number of metres.
        assertTrue(Host.text(first, R.id.textview_distance).matches("\\d{2} metres"));
        assertEquals("4.6 Stars", Host.text(first, R.id.textview_rating));
        View unrated = Host.row(list, 1);
        assertEquals("Het Oude Theehuis", Host.text(unrated, R.id.textview_name));
        // A place with no rating hides the whole rating row.
        assertEquals(View.GONE, unrated.findViewById(R.id.linearlayout_rating).getVisibility());
        // Beyond 1000 m the distance switches to kilometres with one decimal.
        assertTrue(Host.text(Host.row(list, 2), R.id.textview_distance).matches("18\\.\\d km"));
        // The last row is a bare TextView holding the attribution.
        assertEquals("powered by Google", ((TextView) Host.row(list, 3)).getText().toString());
    }

    @Test
    public void refreshReplacesOnlyItsOwnCategory() throws Exception {
        ContentValues stale = new ContentValues();
        stale.put("id", "gone");
        stale.put("name", "Closed Long Ago");
        stale.put("latitude", 52.0);
        stale.put("longitude", 4.0);
        stale.put("type", "cafe");
        // A copy, so the two seeded rows differ only in type.
        ContentValues otherType = new ContentValues(stale);
        otherType.put("type", "bar");
        app.getContentResolver().bulkInsert(DBContract.PlaceEntry.CONTENT_URI, new ContentValues[]{stale, otherType});

        places("Cafe", "cafe");
        // The refresh must drop the stale cafe row and leave the three fetched ones, while the bar
        // row stays: the delete is limited to the refreshed type.
        assertEquals(3, count("cafe"));
        assertEquals(1, count("bar"));
    }

    @Test
    public void distanceFormatAtItsEdges() {
        // Up to 1000 the value is whole metres; 1001 becomes "1.0 km", and 1549 and 1550 show
        // one-decimal rounding with the half going up.
        assertEquals("0 metres", Utils.getFormattedDistance(0));
        assertEquals("1000 metres", Utils.getFormattedDistance(1000));
        assertEquals("1.0 km", Utils.getFormattedDistance(1001));
        assertEquals("1.5 km", Utils.getFormattedDistance(1549));
        assertEquals("1.6 km", Utils.getFormattedDistance(1550));
    }

    @Test
    public void tappedPlaceShowsItsDetailsAndMapAndTheArrowGoesBack() throws Exception {
        PlacesActivity list = places("Cafe", "cafe");
        final RecyclerView rows = list.findViewById(R.id.fragment_places);
        Host.waitFor(() -> rows.getAdapter().getItemCount() == 4);
        // Row 1 is the unrated place, so its details must read "Not Rated".
        Host.row(rows, 1).performClick();
        Intent tapped = shadowOf(list).getNextStartedActivity();

        ActivityController<PlaceActivity> controller = Robolectric.buildActivity(PlaceActivity.class, tapped).setup();
        final PlaceActivity activity = controller.get();
        View details = activity.findViewById(R.id.fragment_place);
        assertEquals("Het Oude Theehuis", Host.text(details, R.id.textview_name));
        assertEquals("Not Rated", Host.text(details, R.id.textview_rating));
        assertTrue(Host.text(details, R.id.textview_distance).endsWith(" metres"));

        // Address, phone, website and opening state arrive with the detail fetch, which ends when
        // the progress bar hides.
        Host.waitFor(() -> details.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals("Oude Singel 12, Leiden", Host.text(details, R.id.textview_address));
        assertEquals(View.VISIBLE, details.findViewById(R.id.textview_label_address).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.textview_label_phone).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.textview_website).getVisibility());
        // A permanently closed place shows that text and hides the "open" view.
        assertEquals("Permanently Closed", Host.text(details, R.id.textview_closed));
        assertEquals(View.GONE, details.findViewById(R.id.textview_open).getVisibility());

        // The map is a child of the details fragment, so it is found through that fragment's child
        // manager.
        SupportMapFragment map = (SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_place).getChildFragmentManager().findFragmentById(R.id.map);
        assertEquals(1, map.getMap().getMarkers().size());
        assertEquals(52.1640, map.getMap().getMarkers().get(0).getPosition().latitude, 1e-9);
        // One marker, a camera zoom of exactly 15 and these coordinates are what the map must hold
        // after the details load.
        assertEquals(15f, map.getMap().getCamera().zoom, 0);
        assertEquals(4.4925, map.getMap().getCamera().target.longitude, 1e-9);

        // The up arrow must finish the activity; the controller then destroys it so its fragments
        // are torn down.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
    }

    private View details(String json) throws Exception {
        // Gson parses leniently by default, so the test JSON may use single quotes and unquoted
        // names.
        Place place = new Gson().fromJson(json, Place.class);
        final View details = Robolectric.buildActivity(PlaceActivity.class, new Intent(app, PlaceActivity.class).putExtra("place", place))
                .setup().get().findViewById(R.id.fragment_place);
        Host.waitFor(() -> details.findViewById(R.id.progressbar).getVisibility() == View.GONE);
        return details;
    }

    @Test
    public void openingHoursShowOpenNowOrCurrentlyClosed() throws Exception {
        // This place is expected open now, with a phone number and a rating.
        View open = details("{place_id:'lei-gas-1',name:'Tankstation Morsweg',rating:3.6,geometry:{location:{lat:52.168,lng:4.47}}}");
        assertEquals(View.VISIBLE, open.findViewById(R.id.textview_open).getVisibility());
        assertEquals(View.GONE, open.findViewById(R.id.textview_closed).getVisibility());
        assertEquals("071 512 3412", Host.text(open, R.id.textview_phone));
        assertEquals("3.6 Stars", Host.text(open, R.id.textview_rating));

        // With no rating and not open, this place shows "Currently Closed" rather than
        // "Permanently Closed".
        View closed = details("{place_id:'del-mall-1',name:'Zuidpoort Centrum',geometry:{location:{lat:52.006,lng:4.36}}}");
        assertEquals("Currently Closed", Host.text(closed, R.id.textview_closed));
        assertEquals(View.GONE, closed.findViewById(R.id.textview_open).getVisibility());
    }
}
