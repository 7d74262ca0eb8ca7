package com.alsadex.modules.preference;

import android.preference.Preference;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.utils.DeviceUtils;

/**
 * Tapping the version shows a short toast with the device id and both version numbers.
 */
class GEPreferencesFragment$3 implements Preference.OnPreferenceClickListener {
    final GEPreferencesFragment this$0;

    GEPreferencesFragment$3(GEPreferencesFragment this$0) {
        this.this$0 = this$0;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Toast.makeText(this.this$0.getActivity(),
                String.format("Device id: %s\nVersion v3: %d\nVersion v4: %d", DeviceUtils.getDeviceId(), Integer.valueOf(Application.getInstance().getVersion()), Integer.valueOf(Application.getInstance().getVersionV4())),
                0).show();
        // Returns false, so the click is not marked as handled.
        return false;
    }
}
