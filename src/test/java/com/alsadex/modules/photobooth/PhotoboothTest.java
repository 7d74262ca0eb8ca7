/*
 * Checks that the photobooth module takes a picture, frames it and uploads it, using a shadow
 * camera that returns a prepared JPEG. The test registers a front camera and builds a solid red
 * 64×48 JPEG into PictureCamera.jpeg. It then opens the module, confirms its dialog, waits for the
 * shutter and presses it. Last, it reads back the upload the local event server received. Native
 * graphics mode makes bitmaps really encode and decode, so pixel colours of the result can be
 * checked.
 */
package com.alsadex.modules.photobooth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.view.View;

import com.alsadex.Launcher;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

/** The booth's shutter takes a picture, which is framed, saved and uploaded to the event server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoboothTest.PictureCamera.class)
public class PhotoboothTest {

    /** Robolectric's camera, handing the app a JPEG when it takes a picture. */
    @Implements(Camera.class)
    public static class PictureCamera extends ShadowCamera {
        /**
         * Static because Robolectric creates the shadow itself; it must be set before takePicture
         * runs, or the callback receives null.
         */
        static byte[] jpeg;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback picture) {
            // Calls only the final JPEG callback, right away on the caller's thread; the shutter
            // and raw callbacks are never invoked.
            picture.onPictureTaken(jpeg, null);
        }
    }

    private EventServer server;

    @After
    public void stop() {
        Launcher.closeAll();
        HomeRun.stop(server);
    }

    @Test
    public void pictureIsFramedSavedAndUploaded() throws Exception {
        server = HomeRun.server();
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Camera index 0 is registered as front-facing so the module has a camera to open.
        ShadowCamera.addCameraInfo(0, front);
        // A 64×48 (4:3) red shot, compressed as JPEG at quality 90, becomes the data every
        // takePicture call returns.
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        PictureCamera.jpeg = jpeg.toByteArray();

        GEMainActivity main = (GEMainActivity) Launcher.start();
        // press must return main itself, so the module opens inside the same activity.
        assertSame(main, HomeRun.press(main, "photomaton"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.follow(main, 3);
        // the shutter shows once the camera is open and the frame is loaded
        View take = main.findViewById(R.id.photobooth_take);
        // Up to 40 steps waiting for the shutter button to become visible.
        for (int i = 0; i < 40 && take.getVisibility() != View.VISIBLE; i++) {
            Launcher.follow(main, 1);
        }
        take.performClick();
        // Then up to 40 steps for the upload to reach the server.
        for (int i = 0; i < 40 && server.received("photomaton").isEmpty(); i++) {
            Launcher.follow(main, 1);
        }
        JsonNode upload = server.received("photomaton").get(0);
        assertEquals("photo1", upload.path("moduleId").asText());
        assertEquals("android.resource://com.alsadex.jfhod/raw/frame_blue", upload.path("layer").asText());
        // the picture sent is the shot (4:3) under the square frame, in the frame's shape
        Bitmap framed;
        // The uploaded picture is fetched from the URL in the upload and decoded to inspect the
        // framed result.
        try (InputStream in = new URL(upload.path("url").asText()).openStream()) {
            framed = BitmapFactory.decodeStream(in);
        }
        assertEquals(framed.getWidth(), framed.getHeight());
        // the frame's middle is clear: the shot shows there
        int middle = framed.getPixel(framed.getWidth() / 2, framed.getHeight() / 2);
        // The centre pixel must still be strongly red (red above 200, green and blue below 60),
        // which leaves room for JPEG loss.
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60 && Color.blue(middle) < 60);
    }
}
