/*
 * Builds the map's booth geometry and announces when it is ready. It reads the booths of view.map
 * and wraps each one in a RouteSegment stored in a fresh view.boothList. It widens view.sizeX and
 * view.sizeY to the furthest tap-box edges, then groups the segments into RouteBatch layers in
 * view.staticLayers. A MapLoadedEvent carrying the map id is posted at the end in every case, even
 * when the map has no booth list.
 */
package com.alsadex.modules.map.gl;

import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.Booth;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.alsadex.logging.Logger;

class BoothLoader implements Runnable {
    final MapGLSurfaceView view;

    private String mapId;

    protected BoothLoader(MapGLSurfaceView owner, String mapId) {
        this.view = owner;
        this.mapId = mapId;
    }

    @Override
    public void run() {
        List<Booth> boothsModel = view.map.getBooths();
        if (boothsModel != null) {
            view.boothList = new CopyOnWriteArrayList<RouteSegment>();
            for (Booth booth : boothsModel) {
                final RouteSegment route = new RouteSegment(view, booth);
                view.boothList.add(route);

                if (route.getTapBox() != null) {
                    // sizeX and sizeY only grow here and are never reset, so earlier values act as
                    // a floor.
                    if (route.getTapBox().right > view.sizeX) {
                        view.sizeX = route.getTapBox().right;
                    }
                    if (route.getTapBox().bottom > view.sizeY) {
                        view.sizeY = route.getTapBox().bottom;
                    }
                } else {
                    Logger.warn("Booth without tap box: %s", booth.getLink());
                }
            }

            // booths are grouped into batches of at most 250
            final int count = (int) Math.ceil(view.boothList.size()
                    / 250.0F);
            // For 600 booths, ceil(600 / 250) gives 3 batches, holding 250, 250 and 100 segments
            // taken from the ranges 0-250, 250-500 and 500-600.
            view.staticLayers = new RouteBatch[count];
            int remaining = view.boothList.size();
            for (int i = 0; i < count; i++) {
                view.staticLayers[i] = new RouteBatch();

                final int n = Math.min(250,
                        remaining);
                final List<RouteSegment> subList = view.boothList.subList(
                        i * 250,
                        i * 250 + n);

                view.staticLayers[i].build(subList);

                remaining -= n;
            }
        }
        EventBus.getDefault().post(new MapLoadedEvent(mapId));
    }
}
