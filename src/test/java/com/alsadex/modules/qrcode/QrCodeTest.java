/*
 * Drives the scanner from end to end. It opens home, presses the qrcode entry and hands the camera
 * fragment a synthetic frame of a link that carries an event, a module and an entity. It then
 * checks that following the launched activities ends on a main activity showing that module's
 * fragment.
 */
package com.alsadex.modules.qrcode;

import android.app.Activity;

import com.alsadex.Launcher;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;
import com.alsadex.modules.leads.LeadsModuleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zxing.library.ZXingFragment;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class QrCodeTest {

    @Test
    public void moduleLinkOpensItsModule() throws Exception {
        GEMainActivity main = HomeRun.open().get();
        Activity scanner = HomeRun.press(main, "qrcode");
        ZXingFragment camera = (ZXingFragment) ((QrCodeActivity) scanner).getSupportFragmentManager().findFragmentById(R.id.qrcode_fragment);
        assertTrue(camera.decodeFrame(HomeRun.qrFrame("http://qr.example/?gevt=5368&gemodule=leads&gedata=leads1")));
        // The cast to GEMainActivity makes the test fail at once if following the scanner ends on
        // any other activity.
        GEMainActivity next = (GEMainActivity) Launcher.follow(scanner, 5);
        assertTrue(next.getSupportFragmentManager().findFragmentByTag("leads") instanceof LeadsModuleFragment);
    }
}
