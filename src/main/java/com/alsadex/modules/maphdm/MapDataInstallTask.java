/*
 * Installs the map archive off the UI thread. Back on the UI thread, it gives the owning MapView
 * its config, uploads its resource files, and builds and sets its scene. The install step is
 * skipped when MapUpdatePrefs reports maps still downloading. The UI-thread step writes the view's
 * mapConfig and scene fields and uses its AssetsManager. It stops early if the view was disposed
 * while the background step ran.
 */
package com.alsadex.modules.maphdm;

import android.content.Context;
import android.os.AsyncTask;

import com.alsadex.modules.maphdm.update.MapUpdatePrefs;

class MapDataInstallTask extends AsyncTask<Void, Void, Void> {
    final MapView mapView;
    Context context;

    MapDataInstallTask(MapView view) {
        mapView = view;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The context is read on the UI thread before doInBackground; installMapData throws if
        // called from the main thread, so it can only run in the background step.
        context = mapView.getContext();
    }

    @Override
    protected Void doInBackground(Void... params) {
        if (MapUpdatePrefs.getDownloadingMaps(context).isEmpty()) {
            MapView.logInfo("Uploading and installing map data...");
            MapView.installMapData(context, MapView.mapArchivePath);
            MapView.logInfo("Map data uploaded and installed.");
        } else {
            MapView.logInfo(" Skipp uploading and installing map data. Already have something data.");
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        onMapDataReady(result);
    }

    protected void onMapDataReady(Void result) {
        super.onPostExecute(result);

        // dispose can run while the archive is still extracting; without this check a scene would
        // be built and set on a view that has already released its resources.
        if (mapView.disposed) {
            return;
        }

        // The config must be set first, since uploadRawData and createScene both read file names
        // from it.
        mapView.mapConfig = mapView.getMapConfig();

        MapView.logInfo("Uploading raw data...");
        mapView.uploadRawData();
        MapView.logInfo("Raw data uploaded.");

        MapView.logInfo("Creating mapping...");
        mapView.closeObjectMapping();
        MapView.logInfo("Mapping created.");

        MapView.logInfo("Creating scene...");
        mapView.scene = mapView.createScene();
        mapView.setScene(mapView.scene);
        MapView.logInfo("Scene created.");
    }
}
