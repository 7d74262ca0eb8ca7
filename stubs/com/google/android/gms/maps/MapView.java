// Stand-in for Google Maps' MapView (the Maps SDK cannot run here): a view holding a GoogleMap that draws its markers as dots around the camera target; no tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class MapView extends FrameLayout {

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        setBackgroundColor(Color.rgb(229, 227, 223));
        paint.setColor(Color.RED);
    }

    GoogleMap getMap() {
        return map;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        CameraUpdate camera = map.camera;
        if (camera == null) {
            return;
        }
        // Degrees per pixel: from the bounds and padding, or from the zoom level (256 px world at zoom 0).
        double scale;
        if (camera.bounds != null) {
            double spanLat = camera.bounds.northeast.latitude - camera.bounds.southwest.latitude;
            double spanLng = camera.bounds.northeast.longitude - camera.bounds.southwest.longitude;
            double spanX = Math.max(1, getWidth() - 2 * camera.padding);
            double spanY = Math.max(1, getHeight() - 2 * camera.padding);
            scale = Math.max(Math.max(spanLng / spanX, spanLat / spanY), 1e-6);
        } else {
            scale = 360.0 / (256 * Math.pow(2, camera.zoom));
        }
        LatLng target = camera.target;
        float radius = 6 * getResources().getDisplayMetrics().density;
        for (Marker marker : map.markers) {
            float x = (float) (getWidth() / 2.0 + (marker.getPosition().longitude - target.longitude) / scale);
            // Latitude and longitude share one linear degrees-per-pixel scale here, while Google
            // Maps projects latitude with Web Mercator, so dots far from the equator land nearer
            // the centre than on a real map.
            float y = (float) (getHeight() / 2.0 - (marker.getPosition().latitude - target.latitude) / scale);
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
