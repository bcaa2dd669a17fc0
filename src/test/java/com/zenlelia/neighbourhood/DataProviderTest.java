/*
 * Exercises the content provider behind the lists through a ContentResolver, and the header and
 * footer positions of CategoriesAdapter. The hotspot test shows that a bulk insert replaces a row
 * with the same id, that update and delete return row counts, and that observers hear of each
 * change. The place test reads rows back into Place through mapData.
 */
package com.zenlelia.neighbourhood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import com.zenlelia.neighbourhood.Adapters.CategoriesAdapter;
import com.zenlelia.neighbourhood.Database.DBContract;
import com.zenlelia.neighbourhood.Models.Category;
import com.zenlelia.neighbourhood.Models.Hotspot;
import com.zenlelia.neighbourhood.Models.Place;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The local data behind the lists; with the rules the lists rest on. */
@RunWith(RobolectricTestRunner.class)
public class DataProviderTest {

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Builds one open hotspot row at fixed coordinates; only the id and the name differ between
     * calls.
     */
    private static ContentValues hotspot(String id, String name) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("name", name);
        row.put("password", "");
        row.put("type", Hotspot.TYPE_OPEN);
        row.put("latitude", 52.0);
        row.put("longitude", 4.0);
        return row;
    }

    /**
     * Reads only the name column, ordered by _id, so the list follows the order in which rows were
     * inserted or replaced.
     */
    private List<String> names(Uri uri) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = resolver.query(uri, new String[]{"name"}, null, null, "_id")) {
            while (cursor.moveToNext()) names.add(cursor.getString(0));
        }
        return names;
    }

    @Test
    public void insertQueryUpdateDeleteWithObserversTold() {
        final List<Uri> told = new ArrayList<>();
        Uri uri = DBContract.HotspotEntry.CONTENT_URI;
        // Passing false means only changes reported on exactly this URI are recorded.
        resolver.registerContentObserver(uri, false, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri changed) {
                told.add(changed);
            }
        });

        // Three rows go in and 3 is returned, but the third has the same id, 1, as the first and
        // replaces it. The table then holds Library and then Cafe Wifi, because the replacing row
        // gets a newer _id.
        assertEquals(3, resolver.bulkInsert(uri, new ContentValues[]{hotspot("1", "Cafe"), hotspot("2", "Library"), hotspot("1", "Cafe Wifi")}));
        assertEquals(Arrays.asList("Library", "Cafe Wifi"), names(uri));

        ContentValues rename = new ContentValues();
        rename.put("name", "Town Library");
        assertEquals(1, resolver.update(uri, rename, "id=?", new String[]{"2"}));
        assertEquals(Arrays.asList("Town Library", "Cafe Wifi"), names(uri));

        // A null selection deletes every row; after the replacement above, two rows remain.
        assertEquals(2, resolver.delete(uri, null, null));
        assertEquals(0, names(uri).size());
        // The URI is reported once per operation, not once per row: once each for the bulk insert,
        // the update and the delete.
        assertEquals(Arrays.asList(uri, uri, uri), told);
    }

    @Test
    public void placeFromACursorRow() {
        ContentValues row = new ContentValues();
        row.put("id", "p1");
        row.put("name", "Lido");
        row.put("type", "movie_theater");
        row.put("rating", 4.5);
        row.put("photo", "lido01");
        row.put("photo_height", 768);
        row.put("photo_width", 1024);
        row.put("latitude", 52.16);
        row.put("longitude", 4.49);
        // A second row with the same id but another type and no photo is kept as a row of its own,
        // unlike with hotspots.
        ContentValues sameIdOtherType = new ContentValues(row);
        sameIdOtherType.put("type", "bar");
        sameIdOtherType.putNull("photo");
        resolver.bulkInsert(DBContract.PlaceEntry.CONTENT_URI, new ContentValues[]{row, sameIdOtherType});

        try (Cursor cursor = resolver.query(DBContract.PlaceEntry.CONTENT_URI, null, null, null, "_id")) {
            assertEquals(2, cursor.getCount());
            cursor.moveToFirst();
            Place place = new Place();
            place.mapData(cursor);
            assertEquals("p1", place.getPlace_id());
            assertEquals("Lido", place.getName());
            assertEquals(4.5, place.getRating(), 0);
            assertEquals("lido01", place.getPhotos().get(0).getPhoto_reference());
            assertEquals(1024, place.getPhotos().get(0).getWidth());
            assertEquals(52.16, place.getGeometry().getLocation().getLat(), 0);
            assertEquals(4.49, place.getGeometry().getLocation().getLng(), 0);
            cursor.moveToNext();
            Place withoutPhoto = new Place();
            withoutPhoto.mapData(cursor);
            assertEquals(null, withoutPhoto.getPhotos());
        }
    }

    @Test
    public void headerAndFooterPositions() {
        List<Category> three = Arrays.asList(new Category("A", "a"), new Category("B", "b"), new Category("C", "c"));
        CategoriesAdapter both = new CategoriesAdapter(RuntimeEnvironment.getApplication(), three);
        both.setHeader(R.layout.list_item_powered_google);
        both.setFooter(R.layout.list_item_powered_google);
        assertEquals(5, both.getItemCount());
        // View type 0 marks the header, 1 the footer and 2 an item.
        assertEquals(Arrays.asList(0, 2, 2, 2, 1), types(both));
        // Adapter position 3 maps to list index 2, because the one header row is subtracted.
        assertEquals(2, both.getItemPosition(3));

        CategoriesAdapter footerOnly = new CategoriesAdapter(RuntimeEnvironment.getApplication(), three);
        footerOnly.setFooter(R.layout.list_item_powered_google);
        assertEquals(Arrays.asList(2, 2, 2, 1), types(footerOnly));
        assertEquals(0, footerOnly.getItemPosition(0));

        CategoriesAdapter empty = new CategoriesAdapter(RuntimeEnvironment.getApplication(), new ArrayList<Category>());
        empty.setHeader(R.layout.list_item_powered_google);
        empty.setFooter(R.layout.list_item_powered_google);
        // An empty list still shows its header and its footer.
        assertEquals(Arrays.asList(0, 1), types(empty));
        // A null list counts as empty; with no header and no footer the count is 0.
        assertTrue(new CategoriesAdapter(RuntimeEnvironment.getApplication(), null).getItemCount() == 0);
    }

    private static List<Integer> types(CategoriesAdapter adapter) {
        List<Integer> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) types.add(adapter.getItemViewType(i));
        return types;
    }
}
