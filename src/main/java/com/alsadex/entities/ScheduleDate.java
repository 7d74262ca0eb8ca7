/*
 * A schedule day holding a Date and a day index. It is restored from a Parcel with readValue, in
 * the same order in which writeToParcel writes the two values.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

public class ScheduleDate extends AbstractPojo {

    private Date date;
    private int dayIndex;

    public ScheduleDate() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.date);
        // writeValue boxes dayIndex as an Integer, which is why the reader casts to Integer before
        // unboxing.
        dest.writeValue(this.dayIndex);
    }

    public static final Parcelable.Creator<ScheduleDate> CREATOR = new Parcelable.Creator<ScheduleDate>() {
        @Override
        public ScheduleDate createFromParcel(Parcel source) {
            return new ScheduleDate(source);
        }

        @Override
        public ScheduleDate[] newArray(int size) {
            return new ScheduleDate[size];
        }
    };

    ScheduleDate(Parcel parcel) {

        this.date = (Date) parcel.readValue(getClass().getClassLoader());
        // Unboxing needs a non-null value, and writeToParcel always supplies one because dayIndex
        // is a primitive.
        this.dayIndex = (Integer) parcel.readValue(getClass().getClassLoader());
    }
}
