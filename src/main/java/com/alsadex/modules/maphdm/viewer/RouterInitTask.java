/*
 * Background task that initialises the routing engine with the map's rawdata.sqlite3 resource path
 * and a cache directory. On the UI thread it then sets a static flag shared by all
 * MapHDMViewerFragment instances and hides the fragment's progress dialog.
 */
package com.alsadex.modules.maphdm.viewer;

import android.os.AsyncTask;

import com.hdm_i.dm.android.routing.Router;

import java.io.File;

class RouterInitTask extends AsyncTask<Void, Void, Void> {
    final MapHDMViewerFragment fragment;

    RouterInitTask(MapHDMViewerFragment mapHdmViewerFragment) {
        fragment = mapHdmViewerFragment;
    }

    @Override
    protected Void doInBackground(Void... params) {
        File mDir = fragment.getActivity().getExternalCacheDir();
        String cacheDir;
        // When getExternalCacheDir returns null, for example when external storage is unavailable,
        // the internal cache directory is used instead.
        if (mDir == null)
            cacheDir = fragment.getActivity().getCacheDir().getAbsolutePath();
        else
            cacheDir = mDir.getAbsolutePath();
        Router.Init(fragment.mapView.getAssetsManager().getResourcePath(
                "rawdata.sqlite3"), cacheDir);
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        MapHDMViewerFragment.routingInitialized = true;
        fragment.progressDialog.hide();
    }
}
