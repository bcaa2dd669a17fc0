/*
 * Gson fills a place, nested classes included, from the places web API's JSON. mapData instead
 * rebuilds a reduced copy from a local table row. A place built by mapData has only id, name,
 * rating, at most one photo and its coordinates; address, phone, website, the closed flag and
 * opening hours keep their default values.
 */
package com.zenlelia.neighbourhood.Models;

import android.database.Cursor;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A place as the places web API names its fields. It travels to PlaceActivity in an intent, so
 * every part is Serializable.
 */
public class Place implements Serializable {

    /**
     * Fields keep their snake_case names because Gson matches them to JSON keys by name; renaming
     * one would leave it empty after parsing.
     */
    private String place_id;

    private String name;

    private double rating;

    private List<Photo> photos;

    private Geometry geometry;

    private String formatted_address;

    private String formatted_phone_number;

    private String website;

    /**
     * Stays false when the JSON has no such key.
     */
    private boolean permanently_closed;

    private OpeningHours opening_hours;

    /**
     * Builds the place from a row of the places table, which keeps only the first photo.
     */
    public void mapData(Cursor cursor) {
        place_id = cursor.getString(cursor.getColumnIndex("id"));
        name = cursor.getString(cursor.getColumnIndex("name"));
        rating = cursor.getDouble(cursor.getColumnIndex("rating"));

        // A null photo column leaves photos null rather than empty, so callers of getPhotos must
        // check for null.
        int photoIndex = cursor.getColumnIndex("photo");
        if (!cursor.isNull(photoIndex)) {
            Photo photo = new Photo();
            photo.photo_reference = cursor.getString(photoIndex);
            photo.height = cursor.getInt(cursor.getColumnIndex("photo_height"));
            photo.width = cursor.getInt(cursor.getColumnIndex("photo_width"));
            photos = new ArrayList<>();
            photos.add(photo);
        }

        // Geometry and its Location are always created here, so getGeometry().getLocation() is
        // non-null after mapData.
        geometry = new Geometry();
        geometry.location = new Location();
        geometry.location.lat = cursor.getDouble(cursor.getColumnIndex("latitude"));
        geometry.location.lng = cursor.getDouble(cursor.getColumnIndex("longitude"));
    }

    public String getPlace_id() {
        return place_id;
    }

    public String getName() {
        return name;
    }

    public double getRating() {
        return rating;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public String getFormatted_phone_number() {
        return formatted_phone_number;
    }

    public String getWebsite() {
        return website;
    }

    public boolean isPermanently_closed() {
        return permanently_closed;
    }

    public OpeningHours getOpening_hours() {
        return opening_hours;
    }

    /**
     * mapData sets these private fields directly, which the enclosing class may do for its nested
     * classes.
     */
    public static class Photo implements Serializable {

        private String photo_reference;

        private int height;

        private int width;

        public String getPhoto_reference() {
            return photo_reference;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }
    }

    public static class Geometry implements Serializable {

        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    /**
     * Not android.location.Location: inside Place the short name means this nested class.
     */
    public static class Location implements Serializable {

        private double lat;

        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    /**
     * open_now is the only field read from the opening hours object.
     */
    public static class OpeningHours implements Serializable {

        private boolean open_now;

        public boolean isOpen_now() {
            return open_now;
        }
    }
}
