/*
 * Sends page, ad and counter statistics through the i client library, and sends stored statistics
 * later on a usable connection. Every send first checks isConfigured, which reads two preference
 * entries keyed by the current event id. If either is blank, nothing is sent. Each send builds a
 * fresh client from the domain and site id read from the same preferences, then fills a new c_2
 * with its values. flushOfflineStats works separately: it sends nothing unless hasUsableConnection
 * reports Wi-Fi or a mobile network other than GPRS or unknown.
 */
package com.alsadex.modules.xiti;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;

import com.a.c_2;
import com.a.i;
import com.a.j;
import com.alsadex.Application;
import com.alsadex.utils.StringUtils;

public class XitiTracker {

    /**
     * A single shared instance; the context from the first getInstance call is kept, and later
     * contexts are ignored.
     */
    private static XitiTracker instance;
    private Context context;
    /**
     * Replaced on every send call; no state from one send carries over to the next.
     */
    private i xitiClient;

    public static XitiTracker getInstance(Context context) {
        if (instance == null) {
            synchronized(XitiTracker.class) {
                if (instance == null) {
                    instance = new XitiTracker(context);
                }
            }
        }
        return instance;
    }

    private XitiTracker(Context context) {
        this.context = context;
    }

    /**
     * These overloads each fill one more level with null until sendPageStatFull receives all five
     * values.
     */
    public void sendPageStat(String referrerId, String moduleId) {
        sendPageStatWithSection(referrerId, null, moduleId);
    }

    public void sendPageStatWithSection(String referrerId, String moduleName, String moduleId) {
        sendPageStatWithSubsection(referrerId, moduleName, null, moduleId);
    }

    public void sendPageStatWithSubsection(String referrerId, String moduleName, String subsectionName, String moduleId) {
        sendPageStatFull(referrerId, moduleName, subsectionName, null, moduleId);
    }

    /**
     * Levels are joined with "::" in this order: module name, subsection, sous-section id, then
     * module id. Blank ones are skipped and module id is always last. With only a module name and
     * a module id, the result is name::id.
     */
    public void sendPageStatFull(String referrerId, String moduleName, String subsectionName, String sousSectionId, String moduleId) {

        if (!XitiTracker.isConfigured()) {
            return;
        }

        xitiClient = i.a(context, getDomain(), getSiteId(), referrerId);
        xitiClient.a(j.OfflineModeRequired);

        c_2 parameters = new c_2();

        parameters.b(referrerId);

        StringBuilder levels = new StringBuilder();

        if (!StringUtils.allBlank(moduleName)) {
            levels.append(StringUtils.stripAccents(moduleName)).append("::");
        }

        if (!StringUtils.allBlank(subsectionName)) {
            levels.append(StringUtils.stripAccents(subsectionName)).append("::");
        }

        if (!StringUtils.allBlank(sousSectionId)) {
            levels.append(StringUtils.stripAccents(sousSectionId)).append("::");
        }

        levels.append(StringUtils.stripAccents(moduleId));

        parameters.c(levels.toString());
        parameters.b();

        timber.log.Timber.d("Envoie d'une stat page Xiti");
    }

    /**
     * Ad values are wrapped in square brackets. The format depends only on orientation: landscape
     * sends [768x100] and portrait sends [1024x66].
     */
    public void sendAdStat(String referrerId, boolean isTablet, boolean isLandscape, String locationId, String actionName, String value) {

        if (!XitiTracker.isConfigured()) {
            return;
        }

        xitiClient = i.a(context, getDomain(), getSiteId(), referrerId);
        xitiClient.a(j.OfflineModeRequired);

        c_2 parameters = new c_2();

        parameters.b("16");

        String defaultAdFormat = "";
        if( isLandscape ){
            defaultAdFormat = "[768x100]";
        }else{
            defaultAdFormat = "[1024x66]";
        }

        parameters.a(
                isTablet,
                false,
                "["+ actionName +"]",
                "["+extractStatValue(actionName, value)+"]",
                "",
                defaultAdFormat,
                "["+referrerId+"]",
                "",
                "["+StringUtils.stripAccents(locationId)+"]",
                ""
        );

        parameters.b();

        timber.log.Timber.d("Envoie d'une stat pub Xiti");
    }

    /**
     * Sends one counter as a key and decimal count pair, with the fixed "14" used both for the
     * client and for the parameters.
     */
    public void sendStat(String key, int count) {
        if (!XitiTracker.isConfigured()) {
            return;
        }

        xitiClient = i.a(context, getDomain(), getSiteId(), "14");
        xitiClient.a(j.OfflineModeRequired);

        c_2 parameters = new c_2();
        parameters.b("14");

        parameters.a(key, String.valueOf(count));

        parameters.b();
    }

    /**
     * Both the "xtsd_" and "xtsite_" entries for the current event must be non-blank. getDomain
     * and getSiteId read those same keys and default to "".
     */
    public static boolean isConfigured() {
        return StringUtils.allNotBlank(
                Application.getInstance().getPrefs().getString("xtsd_" + Application.getInstance().getCurrentEventId(), null),
                Application.getInstance().getPrefs().getString("xtsite_" + Application.getInstance().getCurrentEventId(), null)
        );
    }

    private String getDomain() {
        return Application.getInstance().getPrefs().getString("xtsd_" + Application.getInstance().getCurrentEventId(), "");
    }

    private String getSiteId() {
        return Application.getInstance().getPrefs().getString("xtsite_" + Application.getInstance().getCurrentEventId(), "");
    }

    /**
     * Returns at once without a usable connection, so stored statistics stay queued until a later
     * call.
     */
    public void flushOfflineStats() {
        if (!hasUsableConnection()) {
            return;
        }

        timber.log.Timber.d("Envoie des stats offline");
        i client = i.a(context, getDomain(), getSiteId());
        i.a();
        client.a(client.b());

    }

    /**
     * Wi-Fi counts whenever it is connected or connecting. Mobile counts unless its subtype is
     * unknown or GPRS. No active network gives false.
     */
    protected boolean hasUsableConnection() {
        ConnectivityManager connManager = (ConnectivityManager)Application.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();
        boolean isConnected = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());
        boolean isWiFi = false;
        boolean isGodEnoughMobile = false;

        if (isConnected) {
            if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                isWiFi = true;
            }
            // if it's not a bad mobile connection
            else {
                int networkType = activeNetwork.getSubtype();
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        break;
                    default:
                        isGodEnoughMobile = true;
                }

            }
        }

        return (isConnected && isWiFi) || (isConnected && isGodEnoughMobile);

    }

    /**
     * For "url" the value is parsed and its authority is returned. "menu" always gives "1" and any
     * other key gives "". A null or blank authority, or an exception that is caught and logged,
     * also ends as "".
     */
    protected String extractStatValue(String key, String value) {

        String result = "";

        Application.getInstance().getCurrentSession();

        try {
            if (key.equals("url")) {
                Uri uri = Uri.parse(value);
                result = uri.getAuthority();
            } else if (key.equals("menu")) {
                result = "1";
            }
        } catch (Exception ex) {
            timber.log.Timber.w("Xiti error: %s", ex.getMessage());
        } finally {
            if (result == null || result.trim().length() == 0) {
                result = "";
            }
        }

        return result;
    }

}
