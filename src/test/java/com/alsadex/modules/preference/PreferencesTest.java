/*
 * Opens the settings activity from the home bar's overflow item and checks three preferences in
 * its fragment. The sync list preference's summary follows the chosen entry, the version entry's
 * click shows a toast, and the licences entry's click shows a dialog. It also checks that no
 * sign-out entry exists while no one is signed in. Activities are closed after the test.
 */
package com.alsadex.modules.preference;

import android.app.Activity;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.alsadex.Launcher;
import com.alsadex.common.ui.views.homebar.HomeBar;
import com.alsadex.jfhod.R;
import com.alsadex.modules.start.StartTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The settings screen opened from the home bar's overflow: sync mode, version, licences. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    @After
    public void close() {
        Launcher.closeAll();
    }

    @Test
    public void overflowOpensSettingsWithSyncModeVersionAndLicences() {
        Activity main = Launcher.start();
        HomeBar bar = StartTest.findHomeBar(main.getWindow().getDecorView());
        // The menu click goes straight to the home bar's listener with a RoboMenuItem carrying the
        // preferences id, without opening the overflow popup.
        bar.onMenuItemClick(new RoboMenuItem(R.id.menu_preferences));
        Activity settings = Launcher.follow(main, 3);
        assertTrue(settings instanceof GEPreferencesActivity);

        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.preferences_fragment);
        ListPreference sync = (ListPreference) fragment.findPreference("prefs_sync");
        // Before any change the summary shows entry 2; calling the change listener with value "1"
        // must switch it to entry 1, so the listener itself updates the summary.
        assertEquals(sync.getEntries()[2], sync.getSummary());
        sync.getOnPreferenceChangeListener().onPreferenceChange(sync, "1");
        assertEquals(sync.getEntries()[1], sync.getSummary());

        Preference version = fragment.findPreference("version");
        assertEquals("1.0", version.getSummary());
        version.getOnPreferenceClickListener().onPreferenceClick(version);
        // The toast text is also the failure message, so a mismatch shows what was toasted.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("Version v4: 1"));

        Preference licenses = fragment.findPreference("licenses");
        licenses.getOnPreferenceClickListener().onPreferenceClick(licenses);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // signed out: no sign-out entry
        assertEquals(null, fragment.findPreference("disconnect"));
    }
}
