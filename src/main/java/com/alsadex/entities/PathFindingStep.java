/*
 * A route leg joining a start and an end PathFindingPoint. It is filled in through setters after
 * the no-argument constructor, or restored from a Parcel. Both points are written as nested
 * Parcelables, start first, and read back in that order using PathFindingPoint's class loader so
 * that its CREATOR can be found.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

public class PathFindingStep extends AbstractPojo {

    protected PathFindingPoint start;
    protected PathFindingPoint end;

    public PathFindingStep() {

    }

    public void setStart(PathFindingPoint paramStart) {
        start = paramStart;
    }

    public void setEnd(PathFindingPoint paramEnd) {
        end = paramEnd;
    }

    public PathFindingPoint getStart() {
        return start;
    }

    public PathFindingPoint getEnd() {
        return end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null, so a step with a missing start or end comes back with that
        // point null.
        dest.writeParcelable(start, flags);
        dest.writeParcelable(end, flags);
    }

    public static final Parcelable.Creator<PathFindingStep> CREATOR = new Parcelable.Creator<PathFindingStep>() {
        @Override
        public PathFindingStep createFromParcel(Parcel source) {
            return new PathFindingStep(source);
        }

        @Override
        public PathFindingStep[] newArray(int size) {
            return new PathFindingStep[size];
        }
    };

    PathFindingStep(Parcel parcel) {
        start = parcel.readParcelable(PathFindingPoint.class.getClassLoader());
        end = parcel.readParcelable(PathFindingPoint.class.getClassLoader());
    }
}
