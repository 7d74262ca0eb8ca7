// Stand-in for the XiTi tag SDK's tracker under its obfuscated name (SDK not on Maven Central): builds hit URLs on the configured log domain, sends them or keeps them offline by mode, and sends kept hits on request.
package com.a;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class i {

    private static i instance;
    private static final List<String> offlineHits = new ArrayList<>();

    private final Context context;
    private final String domain;
    private final String site;
    final String subsite;
    private j offlineMode = j.OfflineModeNever;

    private i(Context context, String domain, String site, String subsite) {
        this.context = context.getApplicationContext();
        this.domain = domain;
        this.site = site;
        this.subsite = subsite;
    }

    public static i a(Context context, String domain, String site, String subsite) {
        instance = new i(context, domain, site, subsite);
        return instance;
    }

    public static i a(Context context, String domain, String site) {
        return a(context, domain, site, null);
    }

    public static i a() {
        return instance;
    }

    public void a(j mode) {
        offlineMode = mode;
    }

    /** The hits kept offline. */
    public List<String> b() {
        synchronized (offlineHits) {
            return new ArrayList<>(offlineHits);
        }
    }

    /** Sends the given kept hits; those sent are no longer kept. */
    public void a(final List<String> hits) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (String hit : hits) {
                    if (send(hit)) {
                        synchronized (offlineHits) {
                            offlineHits.remove(hit);
                        }
                    }
                }
            }
        }).start();
    }

    Uri.Builder newHit() {
        return Uri.parse(domain + ".xiti.com/hit.xiti").buildUpon().appendQueryParameter("s", site);
    }

    void dispatch(final String hit) {
        boolean keep = offlineMode == j.OfflineModeAlways || (offlineMode == j.OfflineModeRequired && !isConnected());
        if (keep) {
            synchronized (offlineHits) {
                offlineHits.add(hit);
            }
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    send(hit);
                }
            }).start();
        }
    }

    private boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnectedOrConnecting();
    }

    private static boolean send(String hit) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(hit).openConnection();
            try {
                return connection.getResponseCode() < 400;
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            return false;
        }
    }
}
