// Stand-in for the XiTi tag SDK's hit parameters under an obfuscated name (SDK not on Maven Central): fills a hit of the current tracker (level 2, page, custom variables, publisher fields) and hands it over with b().
package com.a;

import android.net.Uri;

public class c_2 {

    private final i tracker = i.a();
    private final Uri.Builder hit = tracker.newHit();
    private String level2 = tracker.subsite;

    /** Level 2 (section). */
    public void b(String level2) {
        this.level2 = level2;
    }

    /** Page name (chapters separated by "::"). */
    public void c(String page) {
        hit.appendQueryParameter("p", page);
    }

    /** A custom variable. */
    public void a(String key, String value) {
        hit.appendQueryParameter(key, value);
    }

    /** A publisher (advert) hit: a click when isClick, else an impression; fields joined in XiTi's order. */
    public void a(boolean isTablet, boolean isClick, String campaign, String creation, String variant, String format,
            String generalPlacement, String detailedPlacement, String advertiser, String url) {
        hit.appendQueryParameter(isClick ? "atc" : "ati", "PUB-" + campaign + "-" + creation + "-" + variant + "-" + format
                + "-" + generalPlacement + "-" + detailedPlacement + "-" + advertiser + "-" + url);
    }

    /** Sends the hit (or keeps it offline, per the tracker's mode). */
    public void b() {
        if (level2 != null) {
            hit.appendQueryParameter("s2", level2);
        }
        tracker.dispatch(hit.build().toString());
    }
}
