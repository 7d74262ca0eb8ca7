/*
 * Stores, in app-private shared preferences under a single key, the set of map archive URLs that
 * UpdateService records after installing each one. Because it is a set, adding the same URL twice
 * keeps one copy.
 */
package com.alsadex.modules.maphdm.update;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class MapUpdatePrefs {
    public static Set<String> getDownloadingMaps(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences(
                "MapUpdate_Preferences", Context.MODE_PRIVATE);
        // When nothing has been stored yet, an empty set is returned.
        return sharedPref.getStringSet("Downloading_Maps", new HashSet<String>());
    }

    public static void addDownloadingMap(Context context, String url) {
        // copy, the set returned by the preferences must not be modified
        Set<String> downloadingMaps = new HashSet<String>(getDownloadingMaps(context));
        downloadingMaps.add(url);
        SharedPreferences.Editor sharedPreferences = context.getSharedPreferences(
                "MapUpdate_Preferences", Context.MODE_PRIVATE).edit();

        sharedPreferences.putStringSet("Downloading_Maps", downloadingMaps);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        sharedPreferences.apply();
    }

}
