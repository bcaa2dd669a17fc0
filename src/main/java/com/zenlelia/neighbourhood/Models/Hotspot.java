/*
 * Holds one hotspot. Its values come either from a row of a local cursor through mapData or
 * through the setters. Being Serializable, it can be put into intents and bundles.
 */
package com.zenlelia.neighbourhood.Models;

import android.database.Cursor;

import java.io.Serializable;

public class Hotspot implements Serializable {

    /**
     * Values for the type column; DataProviderTest writes rows with TYPE_OPEN.
     */
    public static final String TYPE_OPEN = "Open";
    public static final String TYPE_PROTECTED = "Protected";

    private String id;

    private String name;

    private String password;

    private String type;

    /**
     * A boxed Double, so it stays null until mapData or a setter fills it.
     */
    private Double latitude;

    private Double longitude;

    /**
     * The cursor must already be on a row, and all six columns must be in its projection, because
     * getColumnIndex gives -1 for a missing name.
     */
    public void mapData(Cursor cursor) {
        id = cursor.getString(cursor.getColumnIndex("id"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        password = cursor.getString(cursor.getColumnIndex("password"));
        type = cursor.getString(cursor.getColumnIndex("type"));
        latitude = cursor.getDouble(cursor.getColumnIndex("latitude"));
        longitude = cursor.getDouble(cursor.getColumnIndex("longitude"));
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
