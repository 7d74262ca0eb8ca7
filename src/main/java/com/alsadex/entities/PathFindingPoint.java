/*
 * A point on a computed route. It holds a PointF position, a label, an optional kind and payload,
 * string fields for detail, info and extra, and the inherited GeolocType. The public constructor
 * sets only the position and the label. The other fields come from setters, or from the
 * package-private Parcel constructor, which must read the eight values in the same order that
 * writeToParcel writes them.
 */
package com.alsadex.entities;

import android.os.Parcel;
import android.os.Parcelable;

import android.graphics.PointF;

public class PathFindingPoint extends AbstractGeoloc {
    protected PointF point;
    protected String detail;
    protected String info;
    protected String label;
    protected Object payload;
    protected PathPointKind kind;
    protected String extra;

    public PathFindingPoint(float paramFloat1, float paramFloat2, String paramString) {
        point = new PointF(paramFloat1, paramFloat2);
        label = paramString;
    }

    public PointF getPoint() {
        return point;
    }

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object paramObject) {
        payload = paramObject;
    }

    public PathPointKind getKind() {
        return kind;
    }

    public void setKind(PathPointKind kindParam) {
        kind = kindParam;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getLabel() {
        return label;
    }

    /**
     * Autoboxes the x of the PointF that both constructors assign.
     */
    public Float getX() {
        return point.x;
    }

    public Float getY() {
        return point.y;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /**
     * The plan of the point, kept in extra by RouteComputation.
     */
    public String getMapId() {
        return extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order written: point, detail, info, type, label, extra, kind, payload. The Parcel
        // constructor depends on this exact sequence.
        dest.writeParcelable(point, flags);
        dest.writeValue(detail);
        dest.writeValue(info);
        dest.writeSerializable(type);
        dest.writeValue(label);
        dest.writeValue(extra);
        // writeValue stores the enum kind as a Serializable, which is how readValue can return it
        // as a PathPointKind.
        dest.writeValue(kind);
        dest.writeValue(payload);
    }

    public static final Parcelable.Creator<PathFindingPoint> CREATOR = new Parcelable.Creator<PathFindingPoint>() {
        @Override
        public PathFindingPoint createFromParcel(Parcel source) {
            return new PathFindingPoint(source);
        }

        @Override
        public PathFindingPoint[] newArray(int size) {
            return new PathFindingPoint[size];
        }
    };

    PathFindingPoint(Parcel parcel) {
        // This loader is passed to every readValue call below so that values written by writeValue
        // can be resolved.
        final ClassLoader classLoader = getClass().getClassLoader();
        // PointF is itself Parcelable, so it is read back with its own class's loader.
        point = parcel.readParcelable(PointF.class.getClassLoader());
        detail = (String) parcel.readValue(classLoader);
        info = (String) parcel.readValue(classLoader);
        type = (GeolocType) parcel.readSerializable();
        label = (String) parcel.readValue(classLoader);
        extra = (String) parcel.readValue(classLoader);
        kind = (PathPointKind) parcel.readValue(classLoader);
        // The read casts the payload to Long, so only a Long or null payload survives a round trip
        // through a Parcel.
        payload = (Long) parcel.readValue(classLoader);
    }
}
