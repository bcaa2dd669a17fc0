/*
 * Checks the review screens against the signed-in stub app server. ReviewsActivity lists reviews
 * near the stored position or shows a placeholder, and ReviewFormActivity checks position, title
 * and description before posting a review that the list then shows. Reviews are seeded into and
 * read back from StubServers.APP.reviews.
 */
package com.zenlelia.neighbourhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zenlelia.neighbourhood.Activities.ReviewFormActivity;
import com.zenlelia.neighbourhood.Activities.ReviewsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import servers.StubServers;

/** Nearby messages, and dropping a message. */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

    /**
     * Every test signs in so the form can post and the list can fetch.
     */
    @Before
    public void signIn() throws Exception {
        Host.startServers();
        Host.signIn();
    }

    private static ReviewsActivity reviews() throws Exception {
        final ReviewsActivity activity = Robolectric.buildActivity(ReviewsActivity.class).setup().get();
        // The progress bar hidden marks the end of the fetch.
        Host.waitFor(() -> activity.getProgressBar().getVisibility() == View.GONE);
        return activity;
    }

    private static View firstRow(ReviewsActivity activity) {
        return Host.row(activity.findViewById(R.id.recyclerview_reviews), 0);
    }

    private static void review(String title, double latitude, double longitude) {
        // Map fields mirror the JSON the stub server returns.
        Map<String, Object> review = new LinkedHashMap<>();
        review.put("id", "seed-" + title);
        review.put("title", title);
        review.put("description", "Seen from the bridge.");
        review.put("latitude", latitude);
        review.put("longitude", longitude);
        StubServers.APP.reviews.add(review);
    }

    @Test
    public void nearbyMessagesAreListedOrThePlaceholderShows() throws Exception {
        // About 55 m from the stored position, where "Too far away" is about 17 km off, so only
        // one row is expected.
        review("Heron by the canal", 52.0910, 5.1220);
        review("Too far away", 52.2000, 5.3000);
        Host.at(52.0907, 5.1214);
        ReviewsActivity activity = reviews();
        RecyclerView list = activity.findViewById(R.id.recyclerview_reviews);
        Host.waitFor(() -> list.getAdapter().getItemCount() == 1);
        View row = firstRow(activity);
        assertEquals("Heron by the canal", Host.text(row, R.id.textview_title));
        assertEquals("Seen from the bridge.", Host.text(row, R.id.textview_description));
        assertTrue(Host.text(row, R.id.textview_distance).matches("\\d+ metres"));
        assertEquals(View.GONE, activity.findViewById(R.id.linearlayout_placeholder).getVisibility());

        // No seeded review lies near here, so the placeholder replaces the list.
        Host.at(60.0, 20.0);
        ReviewsActivity empty = reviews();
        Host.waitFor(() -> empty.findViewById(R.id.linearlayout_placeholder).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recyclerview_reviews).getVisibility());
    }

    private static ReviewFormActivity form(String title, String description) {
        // The form reads the position from Preferences, so callers store it first.
        ReviewFormActivity activity = Robolectric.buildActivity(ReviewFormActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edittext_title)).setText(title);
        ((EditText) activity.findViewById(R.id.edittext_description)).setText(description);
        activity.findViewById(R.id.button_drop).performClick();
        return activity;
    }

    @Test
    public void droppedMessageIsStoredAndListed() throws Exception {
        Host.at(52.3702, 4.8952);
        final ReviewFormActivity activity = form("Street market", "Fresh stroopwafels today");
        // Posting happens off the main thread; the form finishes once it succeeds.
        Host.waitFor(() -> activity.isFinishing());
        Map<String, Object> stored = StubServers.APP.reviews.get(StubServers.APP.reviews.size() - 1);
        assertEquals("Street market", stored.get("title"));
        // The stored latitude is the position from Preferences.
        assertEquals(52.3702, (Double) stored.get("latitude"), 1e-9);

        ReviewsActivity list = reviews();
        Host.waitFor(() -> ((RecyclerView) list.findViewById(R.id.recyclerview_reviews)).getAdapter().getItemCount() == 1);
        assertEquals("Fresh stroopwafels today", Host.text(firstRow(list), R.id.textview_description));
    }

    @Test
    public void formChecksPositionTitleAndDescription() {
        Host.forgetSnackbars();
        int before = StubServers.APP.reviews.size();
        // With no stored position even a valid title and description are refused.
        assertEquals("Unable to fetch location", Host.snackbar(form("Title", "Long enough text")));
        Host.at(52.0, 4.0);
        // An empty title is refused once a position exists.
        assertEquals("Title: Too Short", Host.snackbar(form("", "Long enough text")));
        // Nine characters of description are still refused; the form stays open with its button
        // visible.
        ReviewFormActivity nine = form("Title", "123456789");
        assertEquals("Description: Too Short", Host.snackbar(nine));
        assertFalse(nine.isFinishing());
        assertEquals(View.VISIBLE, nine.findViewById(R.id.button_drop).getVisibility());
        // No refused form sent anything to the server.
        assertEquals(before, StubServers.APP.reviews.size());
    }
}
