/*
 * Full-screen scanner activity that reads the expected code type from the launching intent. On
 * each scan, it passes vCard QR codes to QrCodeDispatcher. A result whose text lacks BEGIN:VCARD
 * or END:VCARD is shown as a toast instead. decorView is taken in internalOnCreate so hideSystemUi
 * can hide the system bars after creation and whenever the window regains focus.
 */
package com.alsadex.modules.leads;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.alsadex.dispatch.QrCodeDispatcher;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.utils.DeviceUtils;
import com.google.zxing.Result;

import com.alsadex.logging.Logger;
import zxing.library.ZXingFragment;
import zxing.library.a_2;

public class LeadsScanActivity extends GEBaseActivity {

    String scanType;

    @Override
    protected void internalOnCreate(final Bundle savedInstanceState) {
        super.internalOnCreate(savedInstanceState);
        setContentView(R.layout.leads_activity_scan);

        decorView = getWindow().getDecorView();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // scanType is set only when the intent carries extras.
            scanType = extras.getString("qrCodeType");
        }
    }

    @Override
    protected int getReadyThemeId() {
        return R.style.Theme_AppCompat_Light_NoActionBar;
    }

    @Override
    protected void onResume() {
        super.onResume();

        final ZXingFragment zXingFragment = (ZXingFragment)getSupportFragmentManager().findFragmentById(R.id.scanner);
        // The callback is registered on each resume, and a result is examined only when scanType
        // is "vcard".
        zXingFragment.a(new a_2() {
            @Override
            public void a(Result result, Bitmap barcode, float scaleFactor) {
                Logger.log("Scanned %s", result);
                if (scanType.equals("vcard")) {
                    if (result.toString().contains("BEGIN:VCARD") && result.toString().contains("END:VCARD")) {
                        QrCodeDispatcher processor = new QrCodeDispatcher(LeadsScanActivity.this, getEventID());
                        boolean result2 = processor.dispatch(result);
                        if (result2) {
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), result.toString(), Toast.LENGTH_LONG).show();
                        zXingFragment.a(500);
                    }

                }
            }
        });
    }

    /**
     * Assigned in internalOnCreate; hideSystemUi reads it.
     */
    private View decorView;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Hiding is reapplied whenever focus returns, since bars hidden with these flags reappear
        // after user interaction.
        if (hasFocus) {
            hideSystemUi();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        hideSystemUi();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void hideSystemUi() {
        if (DeviceUtils.canHideSystemUi()) {
            // Combines a stable full-screen layout with hidden navigation and status bars; the
            // call only happens when DeviceUtils.canHideSystemUi allows it.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }
}
