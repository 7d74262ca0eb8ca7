/*
 * Holds a latitude/longitude pair as doubles, built from arrays of two strings or restored from an
 * Android Parcel. parse turns one pair of strings into a Coordinate, parseMatrix applies it row by
 * row, and fromParcelables casts an array read back from a Parcel. writeToParcel and the protected
 * Parcel constructor must handle the two doubles in the same order: latitude first, then
 * longitude.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.alsadex.utils.CollectionUtils;

public class Coordinate implements Parcelable {
    private double latitude;
    private double longitude;

    public static final Creator<Coordinate> CREATOR = new Creator<Coordinate>() {
        @Override
        public Coordinate createFromParcel(Parcel source) {
            return new Coordinate(source);
        }

        @Override
        public Coordinate[] newArray(int size) {
            return new Coordinate[size];
        }
    };

    public Coordinate(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /**
     * Index 0 is the latitude and index 1 the longitude. Any other length raises
     * IllegalArgumentException, and a non-numeric string raises NumberFormatException from
     * Double.parseDouble. Example: {"48.8", "2.3"} gives latitude 48.8 and longitude 2.3.
     */
    public static Coordinate parse(String[] coord) {
        if (coord.length != 2) {
            throw new IllegalArgumentException(String.format("Invalid coordinates %s", (Object[]) coord));
        }
        return new Coordinate(Double.parseDouble(coord[0]), Double.parseDouble(coord[1]));
    }

    /**
     * The first row that parse rejects stops the whole call with its exception; an empty matrix
     * gives an empty array.
     */
    public static Coordinate[] parseMatrix(String[][] coordinates) {
        Coordinate[] res = new Coordinate[coordinates.length];
        int i = 0;
        for (String[] coord : coordinates) {
            res[i] = parse(coord);
            i++;
        }
        return res;
    }

    /**
     * Returns null, not an empty array, when CollectionUtils reports the input as empty. Each
     * element must be a Coordinate, or the cast throws ClassCastException.
     */
    public static Coordinate[] fromParcelables(Parcelable[] parcelables) {
        Coordinate[] coordinates = null;
        if (!CollectionUtils.isEmpty(parcelables)) {
            coordinates = new Coordinate[parcelables.length];
            int i = 0;
            for (Parcelable parcelable : parcelables) {
                coordinates[i] = (Coordinate) parcelable;
                i++;
            }
        }
        return coordinates;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(this.latitude);
        dest.writeDouble(this.longitude);
    }

    protected Coordinate(Parcel in) {
        this.latitude = in.readDouble();
        this.longitude = in.readDouble();
    }
}
