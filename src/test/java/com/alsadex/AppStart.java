/*
 * Drives one run of the app from its manifest launcher intent to whatever activity it ends on,
 * then records that screen. Launcher.launch starts the first activity and Launcher.follow lets up
 * to a hundred rounds of services, main-looper work and started activities run. The final
 * activity's decor view is then walked for its visible texts and drawn into a bitmap saved as a
 * PNG.
 */
package com.alsadex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, not a test: boots the Application from the manifest, starts the launcher activity as a phone
 * would, follows the activities it starts, prints the texts the screen shows and writes target/start.png.
 * Run with: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity splash = Launcher.launch(Launcher.launchIntent());
        System.out.println("== " + splash.getClass().getName());
        // The splash is expected to start further activities; follow returns the last one it moved
        // to, or the splash itself when nothing was started.
        Activity activity = Launcher.follow(splash, 100);
        System.out.println("== " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        Launcher.texts(root, texts);
        for (String text : texts) {
            System.out.println(text);
        }
        // The decor view may not have been laid out and so have a zero width or height, which
        // createBitmap rejects, so each side is at least one pixel.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the JVM's working directory, and the target directory
        // must already exist or the stream cannot be opened.
        File png = new File("target/start.png");
        // The try closes the stream even when compress fails.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }
}
