// Stand-in for the HDM indoor-map SDK's AssetsManager (SDK not on Maven Central): remembers, across runs, the file each named map resource was uploaded from.
package com.hdm_i.dm.android.mapcore;

import android.content.Context;
import android.content.SharedPreferences;

public class AssetsManager {

    private final SharedPreferences resources;

    public AssetsManager(Context context) {
        resources = context.getSharedPreferences("hdm_assets", Context.MODE_PRIVATE);
    }

    public void uploadResource(String name, String path) {
        resources.edit().putString(name, path).apply();
    }

    /** The path the resource was uploaded from, or null if it never was. */
    public String getResourcePath(String name) {
        return resources.getString(name, null);
    }
}
