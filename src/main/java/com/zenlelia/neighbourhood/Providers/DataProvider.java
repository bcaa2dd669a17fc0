/*
 * Content provider over the places, reviews and hotspots tables of a local SQLite database. A URI
 * path is matched to a code and then to a table name, and query, update, delete and bulkInsert run
 * against that table. Cursors from query are registered for change notifications on their URI.
 * Write methods notify that URI, so the cursors learn about changes. Single-row insert and getType
 * return null and do nothing else.
 */
package com.zenlelia.neighbourhood.Providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.zenlelia.neighbourhood.Database.DBHelper;

public class DataProvider extends ContentProvider {

    private DBHelper dbHelper;

    /**
     * Built during class initialisation, before the code constants below are declared. This works
     * because the constants are compile-time constants whose values are inlined.
     */
    private static final UriMatcher uriMatcher = buildUriMatcher();

    private static final int PLACES = 100;
    private static final int REVIEWS = 200;
    private static final int HOTSPOTS = 300;

    private static UriMatcher buildUriMatcher() {

        final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        final String authority = "com.zenlelia.neighbourhood.provider";

        // Only exact paths match; a path with an appended id gives NO_MATCH.
        matcher.addURI(authority, "places", PLACES);
        matcher.addURI(authority, "reviews", REVIEWS);
        matcher.addURI(authority, "hotspots", HOTSPOTS);

        return matcher;

    }

    @Override
    public boolean onCreate() {
        // Returning true tells the system the provider loaded.
        this.dbHelper = new DBHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String tableName = getTableName(uriMatcher.match(uri));
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor so notifyChange calls on the same URI from the write methods below
        // reach its observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = getTableName(uriMatcher.match(uri));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int row_affected = db.delete(tableName, selection, selectionArgs);
        // Notifies observers even when no rows were deleted.
        getContext().getContentResolver().notifyChange(uri, null);
        return row_affected;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String tableName = getTableName(uriMatcher.match(uri));
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int row_affected = db.update(tableName, values, selection, selectionArgs);
        getContext().getContentResolver().notifyChange(uri, null);
        return row_affected;
    }

    @Nullable
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        String tableName = getTableName(uriMatcher.match(uri));
        int rows_inserted = 0;
        // All rows go into one transaction, which makes a large batch faster and all-or-nothing if
        // an exception occurs.
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // insert returns -1 for a failed row, which is skipped without ending the batch.
                // For example, 3 values with one rejected row return 2.
                if (db.insert(
                        tableName,
                        null,
                        value
                ) != -1) rows_inserted++;
            }
            // Reached only if the loop finishes; an exception skips it, so endTransaction rolls
            // back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // One notification is sent for the whole batch, not one for each row.
        getContext().getContentResolver().notifyChange(uri, null);
        return rows_inserted;
    }

    private String getTableName(int uriCode) {
        switch (uriCode) {
            case PLACES: return "places";
            case REVIEWS: return "reviews";
            case HOTSPOTS: return "hotspots";
            // Unmatched codes, including NO_MATCH, give a null table name.
            default: return null;
        }
    }

    @Nullable
    @Override
    public String getType(Uri uri) {
        return null;
    }
}
