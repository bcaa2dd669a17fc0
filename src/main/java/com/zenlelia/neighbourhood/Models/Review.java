/*
 * Holds one review, read from a local cursor row by mapData or built through setters before
 * PostReviewRequest sends it. Unlike Hotspot and Place it is not Serializable. Its coordinates are
 * primitive doubles, so they read 0 until they are set.
 */
package com.zenlelia.neighbourhood.Models;

import android.database.Cursor;

public class Review {

    private String id;

    private String title;

    private String description;

    private double latitude;

    private double longitude;

    /**
     * The cursor must already be on a row that holds all five columns, since each value is looked
     * up by column name.
     */
    public void mapData(Cursor cursor) {
        id = cursor.getString(cursor.getColumnIndex("id"));
        title = cursor.getString(cursor.getColumnIndex("title"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
