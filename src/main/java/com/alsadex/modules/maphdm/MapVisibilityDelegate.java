/*
 * Decides, for each object in a visibility query, whether the map core view shows it and with
 * which flag bits, based on level, time validity and camera height. beforeStart stores the camera
 * height for the query and process reads it, so process relies on beforeStart having run for the
 * same query. Objects above the world's level or beyond their type's distance limit get 0, and
 * objects the mapping reports inactive get 0x10. The rest get 0x1F, with bit 4 cleared when the
 * camera is within the type's maximum distance. The two distance tables are filled once at
 * construction and not changed afterwards.
 */
package com.alsadex.modules.maphdm;

import com.hdm_i.dm.android.mapcore.Visibility;

final class MapVisibilityDelegate implements Visibility.Delegate {
    final MapView mapView;

    private float[] minDistances;
    private float[] maxDistances;
    private float cameraZ;

    public MapVisibilityDelegate(MapView view) {
        mapView = view;
        // Tables are indexed by object type, so types must lie between 0 and 255.
        minDistances = new float[256];
        maxDistances = new float[256];
        cameraZ = 0;
        initDistances();
    }

    private void initDistances() {
        // By default every type passes the distance check, because nothing exceeds positive
        // infinity, and never has bit 4 cleared, because nothing is below negative infinity.
        for (int i = 0; i < 256; i++) {
            minDistances[i] = Float.POSITIVE_INFINITY;
            maxDistances[i] = Float.NEGATIVE_INFINITY;
        }

        // Types 0x06, 0x07 and 0x15 are hidden once cameraZ exceeds 150, and types 0x00 and 0x02
        // lose bit 4 while cameraZ is at most 150.
        minDistances[0x06] = 150.f;
        minDistances[0x07] = 150.f;
        minDistances[0x15] = 150.f;
        maxDistances[0x00] = minDistances[0x06];
        maxDistances[0x02] = minDistances[0x06];
    }

    @Override
    public void beforeStart(Visibility.ObjectsQuery query) {
        // Each world level lowers the effective height by 10; an eye at z 170 on level 2 gives
        // 150, still within the 150 limit.
        cameraZ = mapView.getCamera().getEye().getZ() - 10.0f * query.world.level;
    }

    @Override
    public void afterFinish(Visibility.ObjectsQuery query) {
    }

    @Override
    public void process(Visibility.ObjectsQuery query) {
        // The mapping can be null before setup or after dispose, in which case the time filter is
        // skipped.
        ObjectMapping objectMapping = mapView.getObjectMapping();
        long activeTime = mapView.activeTime;

        int level = query.world.level;
        Visibility.Objects objects = query.objects;
        int objectCount = objects.count;
        long[] id = objects.id;
        int[] objLevel = objects.level;
        short[] type = objects.type;
        short[] subtype = objects.subtype;
        int[] visibility = objects.visibility;

        for (int i = 0; i < objectCount; i++) {
            // hide content with higher level
            if (level < objLevel[i]) {
                visibility[i] = 0;
                continue;
            }

            // use objectMapping to filter out content by some condition
            if (objectMapping != null) {
                if (!objectMapping.isActive(id[i], type[i], subtype[i], activeTime)) {
                    visibility[i] = 0x10;
                    continue;
                }
            }

            // hide content when the camera is farther than the distance limit of its type
            if (!(minDistances[type[i]] >= cameraZ)) {
                visibility[i] = 0;
                continue;
            }

            // 0x1F sets the low five bits, and clearing 4 leaves 0x1B, as for type 0x00 with
            // cameraZ 100.
            visibility[i] = 0x1F;
            if (maxDistances[type[i]] >= cameraZ) {
                visibility[i] &= ~4;
            }
        }

    }
}
