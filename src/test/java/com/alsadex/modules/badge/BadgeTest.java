package com.alsadex.modules.badge;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.models.Badge;
import com.alsadex.models.HomeTopButton;
import com.alsadex.common.ui.dialogs.BadgeDialog;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BadgeTest {

    private EventServer server;

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void badgeCodeLoadsAndShowsMyBadge() throws Exception {
        server = HomeRun.server();
        ActivityController<GEMainActivity> main = HomeRun.open();
        // the event's badge service (the v3 "badge" section; the bundled event has none)
        Badge service = new Badge();
        service.setEvt_id(HomeRun.EVENT);
        service.setType("techevent");
        Application.getInstance().getCurrentSession().getBadgeDao().insert(service);
        // the badge screen takes its title from the event's "badge" top button (the bundled event has none)
        HomeTopButton top = new HomeTopButton();
        top.setEvt_id(HomeRun.EVENT);
        top.setModule("badge");
        top.setTitle("Badge");
        Application.getInstance().getCurrentSession().getHomeTopButtonDao().insert(top);
        HomeRun.press(main.get(), "badge");
        BadgeDialog dialog = (BadgeDialog) main.get().getSupportFragmentManager().findFragmentByTag("badge_dialog");
        Dialog shown = dialog.getDialog();
        ((EditText) HomeRun.find(shown.getWindow().getDecorView(), EditText.class)).setText("B5368-001");
        assertTrue(HomeRun.click(shown.getWindow().getDecorView(), "Submit"));
        Intent next = null;
        for (int i = 0; i < 40 && next == null; i++) {
            Launcher.settle();
            next = shadowOf(main.get()).getNextStartedActivity();
        }
        // GEMainActivity is singleTop: the intent comes back to it through onNewIntent
        main.pause().newIntent(next).resume().postResume();
        Launcher.follow(main.get(), 3);
        BadgeModuleFragment badge = (BadgeModuleFragment) main.get().getSupportFragmentManager().findFragmentByTag("badge");
        assertEquals("B5368-001\nVera Visitor", badge.badgeText.getText().toString().trim());
        assertNotNull(((BitmapDrawable) badge.badgeImage.getDrawable()).getBitmap());
    }
}
