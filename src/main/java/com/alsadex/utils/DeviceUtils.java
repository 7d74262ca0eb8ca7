/*
 * Answers questions about the device from the platform, its settings and the shared application
 * context from BaseContextInitializer, which must be set up before any call without a Context
 * argument. Values are read on every call rather than cached, so orientation and screen answers
 * follow configuration changes. The only state written is a generated device id kept in private
 * preferences. Several public methods are aliases of others.
 */
package com.alsadex.utils;

import com.alsadex.errors.GenericApiException;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;

import com.alsadex.home.button.DesignTheme;
import com.alsadex.logging.DefaultTheme;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.UUID;

/**
 * What the app needs to know about the device: identity and version strings sent with requests, screen,
 * orientation, platform features and last known locations.
 */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    /**
     * Every method without a Context parameter goes through here.
     */
    private static Context context() {
        return BaseContextInitializer.getContext();
    }

    public static String getAppVersion() {
        try {
            // An empty string is returned when the package lookup fails.
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The Android id; a device that has none (an emulator, a test host) gets one made for this install.
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without an Android id a random UUID is made once and kept under "device_id" in the
        // "device" preferences, so later calls return the same value until the app data is
        // cleared.
        if (id == null) {
            SharedPreferences prefs = context().getSharedPreferences("device", Context.MODE_PRIVATE);
            id = prefs.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // apply writes in the background; this call already returns the new id.
                prefs.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }

    public static String getPhoneId() {
        return getDeviceId();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * Screen size in pixels, as "widthxheight".
     */
    public static String getScreenSize() {
        // Example: a 1080 by 1920 pixel screen held upright gives "1080x1920"; the pixel counts
        // follow the current orientation.
        return getScreenWidth() + "x" + getScreenHeight();
    }

    public static String getScreen() {
        return getScreenSize();
    }

    public static DisplayMetrics getDisplayMetrics() {
        return context().getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * The screen density in dpi, e.g. "120" for ldpi.
     */
    public static String getDensityBucket() {
        return String.valueOf(getDisplayMetrics().densityDpi);
    }

    public static float getDisplayScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static boolean isLandscape() {
        // Any orientation other than landscape counts as portrait in getOrientation.
        return context().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static Orientation getOrientation() {
        return isLandscape() ? Orientation.Landscape : Orientation.Portrait;
    }

    public static boolean isTablet() {
        // Compares the screen size class, so large and extra-large screens both count as tablets.
        return (context().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * True when the app shows its built-in theme rather than an event's design.
     */
    public static boolean isDefaultTheme() {
        // Depends on which theme object DesignTheme holds at the time of the call.
        return DesignTheme.getInstance() instanceof DefaultTheme;
    }

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean supportsTranslation() {
        return hasHoneycomb();
    }

    public static boolean isSelectableTextSupported() {
        return hasHoneycomb();
    }

    public static boolean isIcs() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    public static boolean canHideSystemUi() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean supportsImmersiveMode() {
        return canHideSystemUi();
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean canScanQrCode(Context context) {
        // Only the presence of a camera is tested.
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static boolean isBeaconSupported(Context context) {
        // Bluetooth LE needs API 18; the version test comes first, so the feature is only asked of
        // devices that can run it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Push goes through Google Play services: they must be available on the device.
     */
    public static boolean isPlayServicesAvailable(Activity activity) {
        return isPushAvailable(activity);
    }

    public static boolean isPushAvailable(Context context) {
        // Any other result, such as missing, out of date or disabled, gives false.
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    public static boolean canUseLocation(Context context) {
        // Either the fine or the coarse permission is enough.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isGpsEnabled() throws GenericApiException {
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        // A missing location service is reported as a GenericApiException rather than as false.
        if (manager == null) {
            throw new GenericApiException();
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static Location getGpsLocation(long maxAge) {
        // maxAge is in milliseconds.
        return getLastLocation(LocationManager.GPS_PROVIDER, maxAge);
    }

    public static Location getNetworkLocation(long maxAge) {
        return getLastLocation(LocationManager.NETWORK_PROVIDER, maxAge);
    }

    /**
     * The most recent last known fix of any provider, or null.
     */
    public static Location getLocation(Context context) {
        Location best = null;
        if (canUseLocation(context)) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are read; the fix with the newest time wins whatever its
            // accuracy, and no age limit applies.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        return best;
    }

    /**
     * The provider's last known fix when it is at most maxAge ms old, else null.
     */
    private static Location getLastLocation(String provider, long maxAge) {
        // Without permission null is returned before the location service is asked.
        if (!canUseLocation(context())) {
            return null;
        }
        LocationManager manager = (LocationManager) context().getSystemService(Context.LOCATION_SERVICE);
        Location location = manager.getLastKnownLocation(provider);
        // Example: with maxAge 60000 a fix taken 90 seconds ago gives null, one taken 30 seconds
        // ago is returned.
        if (location == null || System.currentTimeMillis() - location.getTime() > maxAge) {
            return null;
        }
        return location;
    }
}
