/*
 * Creates and versions the local SQLite database that holds three kinds of location-tagged rows:
 * places, reviews and hotspots. onCreate builds all three tables, and onUpgrade drops them and
 * rebuilds them, so any version change empties the stored data.
 */
package com.zenlelia.neighbourhood.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "neighbourhood.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on devices that hold an older
     * file, and onUpgrade here wipes every table.
     */
    private static final int DATABASE_VERSION = 3;

    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Uniqueness covers the pair (type, id), so one place id can be stored once per category.
        // Inserting a row with an existing pair deletes the old row and inserts the new one, which
        // gets a fresh _id.
        String CREATE_PLACES_TABLE = "CREATE TABLE places (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id TEXT NOT NULL, " +
                "name TEXT NOT NULL, " +
                "type TEXT NOT NULL, " +
                "rating REAL, " +
                "photo TEXT, " +
                "photo_height INTEGER, " +
                "photo_width INTEGER, " +
                "latitude REAL NOT NULL, " +
                "longitude REAL NOT NULL, " +
                "UNIQUE (type, id) ON CONFLICT REPLACE);";
        sqLiteDatabase.execSQL(CREATE_PLACES_TABLE);

        // Reviews and hotspots are unique by id alone, so a row sent again with the same id
        // replaces the stored one.
        String CREATE_REVIEWS_TABLE = "CREATE TABLE reviews (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id TEXT NOT NULL, " +
                "title TEXT NOT NULL, " +
                "description TEXT NOT NULL, " +
                "latitude REAL NOT NULL, " +
                "longitude REAL NOT NULL, " +
                "UNIQUE (id) ON CONFLICT REPLACE);";
        sqLiteDatabase.execSQL(CREATE_REVIEWS_TABLE);

        String CREATE_HOTSPOTS_TABLE = "CREATE TABLE hotspots (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "id TEXT NOT NULL, " +
                "name TEXT NOT NULL, " +
                "password TEXT NOT NULL, " +
                "type TEXT NOT NULL, " +
                "latitude REAL NOT NULL, " +
                "longitude REAL NOT NULL, " +
                "UNIQUE (id) ON CONFLICT REPLACE);";
        sqLiteDatabase.execSQL(CREATE_HOTSPOTS_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // No migration is attempted: whatever oldVersion is, all three tables are dropped and then
        // recreated empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS places");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS reviews");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS hotspots");
        onCreate(sqLiteDatabase);
    }
}
