package com.alsadex.modules.photobooth;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.alsadex.Launcher;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoboothTest {

    private EventServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pictureIsFramedSavedAndUploaded() throws Exception {
        server = HomeRun.server();
        GEMainActivity main = HomeRun.open().get();
        assertSame(main, HomeRun.press(main, "photomaton"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.follow(main, 3);
        PhotoboothFragment booth = (PhotoboothFragment) main.getSupportFragmentManager().findFragmentByTag("photobooth");

        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        shot.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        booth.onPictureTaken(jpeg.toByteArray(), null);
        for (int i = 0; i < 40 && server.received("photomaton").isEmpty(); i++) {
            Launcher.follow(main, 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        JsonNode upload = server.received("photomaton").get(0);
        assertEquals("photo1", upload.path("moduleId").asText());
        assertEquals("android.resource://com.alsadex.jfhod/raw/cow", upload.path("layer").asText());
    }
}
