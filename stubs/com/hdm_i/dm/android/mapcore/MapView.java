// Stand-in for the HDM indoor-map SDK's MapView (SDK not on Maven Central; no GL renderer here): keeps the scene, camera, lines, points and highlights, reports loading and camera changes to its delegates; taps are handed in with tap(..).
package com.hdm_i.dm.android.mapcore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MapView extends View {

    public interface LoadDelegate {
        void onStartLoad();

        void onFinishLoad();
    }

    public interface TapDelegate {
        void onSingleTap(long[] pickIds, long[] objectIds, Vec3[] worldIntersections);
    }

    public interface CameraDelegate {
        void onCameraChanged();
    }

    public static class Vec2 {
        private final float x;
        private final float y;

        public Vec2(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }

    public static class Vec3 {
        private final float x;
        private final float y;
        private final float z;

        public Vec3(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }

        public Vec3(Vec2 xy, float z) {
            this(xy.getX(), xy.getY(), z);
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getZ() {
            return z;
        }

        public Vec2 getXY() {
            return new Vec2(x, y);
        }
    }

    /** A point icon: icon set, icon, flags, position. */
    public static class Point {
        final int iconSet;
        final int icon;
        final int flags;
        final Vec3 position;

        public Point(int iconSet, int icon, int flags, Vec3 position) {
            this.iconSet = iconSet;
            this.icon = icon;
            this.flags = flags;
            this.position = position;
        }
    }

    public static class Camera {
        private Vec3 eye = new Vec3(0, 0, 200);

        public Vec3 getEye() {
            return eye;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Camera camera = new Camera();
    private final Map<Long, Vec3[]> lines = new HashMap<>();
    private final Map<Long, Point[]> points = new HashMap<>();
    private final Set<Long> highlighted = new HashSet<>();
    private long nextId = 1;
    private float rotateYTop;
    private float rotateYBottom;
    private Scene scene;
    private LoadDelegate loadDelegate;
    private TapDelegate tapDelegate;
    private CameraDelegate cameraDelegate;
    private com.hdm_i.dm.android.mapcore.Visibility.Delegate visibilityDelegate;

    public MapView(Context context) {
        super(context);
    }

    public void dispose() {
        handler.removeCallbacksAndMessages(null);
        lines.clear();
        points.clear();
        highlighted.clear();
        scene = null;
    }

    public void setLoadDelegate(LoadDelegate delegate) {
        loadDelegate = delegate;
    }

    public void setVisibilityDelegate(com.hdm_i.dm.android.mapcore.Visibility.Delegate delegate) {
        visibilityDelegate = delegate;
    }

    public void setTapDelegate(TapDelegate delegate) {
        tapDelegate = delegate;
    }

    public void setCameraDelegate(CameraDelegate delegate) {
        cameraDelegate = delegate;
    }

    /** Loads the scene: the load delegate hears the start, then the finish on the next loop. */
    public void setScene(Scene scene) {
        this.scene = scene;
        if (loadDelegate != null) {
            loadDelegate.onStartLoad();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (visibilityDelegate != null) {
                    com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery query = new com.hdm_i.dm.android.mapcore.Visibility.ObjectsQuery();
                    visibilityDelegate.beforeStart(query);
                    visibilityDelegate.process(query);
                    visibilityDelegate.afterFinish(query);
                }
                if (loadDelegate != null) {
                    loadDelegate.onFinishLoad();
                }
                invalidate();
            }
        });
    }

    public Scene getScene() {
        return scene;
    }

    public Camera getCamera() {
        return camera;
    }

    public MapViewState getState() {
        Vec3 eye = camera.eye;
        return new MapViewState(new float[] {eye.getX(), eye.getY(), eye.getZ(), rotateYTop, rotateYBottom});
    }

    public void setState(MapViewState state) {
        if (state != null) {
            camera.eye = new Vec3(state.values[0], state.values[1], state.values[2]);
            rotateYTop = state.values[3];
            rotateYBottom = state.values[4];
            cameraChanged();
        }
    }

    /** Hands in a tap on the given objects at the given world points. */
    public void tap(long[] pickIds, long[] objectIds, Vec3[] worldIntersections) {
        if (tapDelegate != null) {
            tapDelegate.onSingleTap(pickIds, objectIds, worldIntersections);
        }
    }

    public long createLine(int style, int color, float offset, Vec3[] path) {
        long id = nextId++;
        lines.put(id, path);
        invalidate();
        return id;
    }

    public void deleteLine(long id) {
        lines.remove(id);
        invalidate();
    }

    public long createPoints(Point[] newPoints) {
        long id = nextId++;
        points.put(id, newPoints);
        invalidate();
        return id;
    }

    public void deletePoints(long id) {
        points.remove(id);
        invalidate();
    }

    public void moveToObject(long objectId) {
        moveToObjects(new long[] {objectId}, true);
    }

    public void moveToObjects(long[] objectIds) {
        moveToObjects(objectIds, true);
    }

    public void moveToObjects(long[] objectIds, boolean animated) {
        cameraChanged();
    }

    public void setObjectHighlighted(long objectId, boolean highlight) {
        if (highlight) {
            highlighted.add(objectId);
        } else {
            highlighted.remove(objectId);
        }
        invalidate();
    }

    public void setObjectsHighlighted(long[] objectIds, boolean highlight) {
        for (long objectId : objectIds) {
            setObjectHighlighted(objectId, highlight);
        }
    }

    public void setRotateYTop(float angle, boolean animated) {
        rotateYTop = angle;
        cameraChanged();
    }

    public void setRotateYBottom(float angle, boolean animated) {
        rotateYBottom = angle;
        cameraChanged();
    }

    public void setSpotLightColor(int red, int green, int blue, float alpha) {
        invalidate();
    }

    public void setSpotLightParams(float radius, int rings, int segments, float intensity) {
        invalidate();
    }

    private void cameraChanged() {
        if (cameraDelegate != null) {
            cameraDelegate.onCameraChanged();
        }
        invalidate();
    }
}
