/*
 * Drives the MooBox screen from the home activity under Robolectric. A shadow accelerometer is
 * registered, the home activity opens, and three readings tip the phone over and back, which
 * should lead to a MooBoxActivity. The test then checks the thumbnail strip, the pager's share of
 * the window, the decoded picture, a thumbnail tap with its sound, and the toast a picture tap
 * shows. The event server is started inside the test and stopped in the After method.
 */
package com.alsadex.extras.moobox;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsadex.Launcher;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MooBoxTest {

    /**
     * Assigned inside the test and stopped by the After method.
     */
    private EventServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void tiltOpensTheBoxWhoseAnimalsSoundAndCount() throws Exception {
        server = HomeRun.server();
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // Added to the sensor manager before the home activity opens, so the sensor is present by
        // the time the activity looks for it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ActivityController<GEMainActivity> main = HomeRun.open();
        // the phone held upright, tipped past flat, then upright again (y in m/s^2)
        for (float y : new float[] {9.8f, -2f, 9.8f}) {
            // Only the y axis varies while x and z stay zero; each reading is sent to every
            // listener registered with the shadow sensor manager.
            shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0f, y, 0f}).build());
        }
        // The activity Launcher.follow reaches within three steps must be the MooBox screen, or
        // this cast fails.
        MooBoxActivity box = (MooBoxActivity) Launcher.follow(main.get(), 3);
        // One thumbnail per animal page; index 2, used below, is the goat's.
        assertEquals(3, ((ViewGroup) box.findViewById(R.id.indicators_moobox)).getChildCount());
        // the thumbs keep their size: the picture pager has the rest of the window
        assertTrue(box.viewPager.getHeight() > box.findViewById(R.id.indicators_moobox).getHeight());
        // The fragment behind the page now showing; a non-null bitmap in its image view proves the
        // picture was decoded, not just assigned.
        MooFragment shown = (MooFragment) box.pagerAdapter.getFragment(box.viewPager.getCurrentItem());
        ImageView image = (ImageView) shown.getView().findViewById(R.id.imageview_moo);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        // a tap on the goat's thumb shows its page and plays its sound once loaded
        ((ViewGroup) box.findViewById(R.id.indicators_moobox)).getChildAt(2).performClick();
        MooFragment goat = (MooFragment) box.pagerAdapter.getFragment(2);
        // Simulates the sound pool finishing its load of the goat's sound, the event the fragment
        // waits for before it plays the sound.
        shadowOf(goat.soundPool).notifyResourceLoaded(R.raw.goat_sound, true);
        // Two settle passes, so work queued during the first pass has run too before the page and
        // sound are checked.
        Launcher.settle();
        Launcher.settle();
        assertEquals(2, box.viewPager.getCurrentItem());
        assertTrue(shadowOf(goat.soundPool).wasResourcePlayed(R.raw.goat_sound));
        // a tap on the picture names the animal
        goat.getView().findViewById(R.id.imageview_moo).performClick();
        // The toast text is the animal's name for the page that was tapped.
        assertEquals("goat", ShadowToast.getTextOfLatestToast());
    }
}
