// Stand-in for the HDM indoor-map SDK's MapViewState (SDK not on Maven Central): camera eye and rotations, kept across a fragment's saved state.
package com.hdm_i.dm.android.mapcore;

import android.os.Parcel;
import android.os.Parcelable;

public class MapViewState implements Parcelable {

    final float[] values;

    MapViewState(float[] values) {
        this.values = values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloatArray(values);
    }

    @Override
    public String toString() {
        return java.util.Arrays.toString(values);
    }

    public static final Creator<MapViewState> CREATOR = new Creator<MapViewState>() {
        @Override
        public MapViewState createFromParcel(Parcel source) {
            return new MapViewState(source.createFloatArray());
        }

        @Override
        public MapViewState[] newArray(int size) {
            return new MapViewState[size];
        }
    };
}
