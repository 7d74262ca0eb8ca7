/*
 * Drives the badge flow against the HomeRun event server. The home button opens a code dialog, a
 * code is typed and submitted, and the test polls until a fragment tagged "badge" appears. That
 * fragment must show the badge code with the holder's name and a decoded image. After the test
 * every activity is closed and the server stopped.
 */
package com.alsadex.modules.badge;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;

import com.alsadex.Launcher;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The bundled event's badge button asks for a code, the event server finds the badge, the badge screen shows it. */
@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    private EventServer server;

    @After
    public void stop() {
        Launcher.closeAll();
        // Activities are closed before the server they talk to is stopped.
        HomeRun.stop(server);
    }

    @Test
    public void badgeCodeLoadsAndShowsMyBadge() throws Exception {
        server = HomeRun.server();
        GEMainActivity main = (GEMainActivity) Launcher.start();
        HomeRun.press(main, "badge");
        // Found by tag "badge_dialog"; the home button press shows it at once, with no stepping in
        // between.
        BadgeDialog dialog = (BadgeDialog) main.getSupportFragmentManager().findFragmentByTag("badge_dialog");
        Dialog shown = dialog.getDialog();
        ((EditText) HomeRun.find(shown.getWindow().getDecorView(), EditText.class)).setText("B5368-001");
        // The assertion requires HomeRun.click to return true for a view labelled "Submit".
        assertTrue(HomeRun.click(shown.getWindow().getDecorView(), "Submit"));
        // Polls up to 40 single steps and stops early once the badge fragment is attached; the
        // lookup on the next line is null if it never appears.
        for (int i = 0; i < 40 && main.getSupportFragmentManager().findFragmentByTag("badge") == null; i++) {
            Launcher.follow(main, 1);
        }
        BadgeModuleFragment badge = (BadgeModuleFragment) main.getSupportFragmentManager().findFragmentByTag("badge");
        // Expected text is the code, a line break, then the holder's name; trim ignores
        // surrounding whitespace.
        assertEquals("B5368-001\nVera Visitor", badge.badgeText.getText().toString().trim());
        // A non-null bitmap shows the badge image was actually decoded.
        assertNotNull(((BitmapDrawable) badge.badgeImage.getDrawable()).getBitmap());
    }
}
