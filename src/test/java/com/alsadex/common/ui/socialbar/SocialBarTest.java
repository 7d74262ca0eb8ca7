/*
 * Runs the exhibitor page's social bar end to end against a local event server that HomeRun
 * starts. After signing in, the test turns the bar on in the module's stored settings and reopens
 * the module so the page is built with it. It then checks that each tap on like, send and report
 * changes the event database or the comment list on screen.
 */
package com.alsadex.common.ui.socialbar;

import android.view.View;
import android.widget.EditText;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.Ui;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.LnsSettingsDao;
import com.alsadex.jfhod.R;
import com.alsadex.models.Comment;
import com.alsadex.models.LnsSettings;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SocialBarTest {

    /**
     * Assigned inside the test, and stopped after it.
     */
    private EventServer server;

    @After
    public void stop() {
        // Screens are closed first, so that happens even when the test failed before the server
        // was assigned.
        Ui.close();
        server.stop();
    }

    /**
     * A signed-in visitor likes and comments an exhibitor's page, then reports the comment; the server keeps
     * each (the comment under the visitor's name) and the bar shows its answer, without the comment the visitor reported.
     */
    @Test
    public void likeCommentAndReportReachTheServerAndAreShown() throws Exception {
        server = HomeRun.server();
        GEMainActivity main = HomeRun.open().get();
        HomeRun.logIn(main);
        Launcher.follow(main, 5);
        DaoSession session = Application.getInstance().getSession(HomeRun.EVENT);
        // the bundled event has no social bar: the module's settings turn it on as an event document would
        LnsSettings settings = session.getLnsSettingsDao().queryBuilder()
                .where(LnsSettingsDao.Properties.IdModule.eq("exhibitors")).unique();
        settings.setSocialBarActivated(true);
        // Both the like and the text actions are switched on, matching the two buttons the test
        // taps.
        settings.setSocialBarParams("{\"like\":true,\"text\":true}");
        session.getLnsSettingsDao().update(settings);
        // Going back and following lets the module be opened again, now reading the changed
        // settings.
        main.onBackPressed();
        Launcher.follow(main, 3);
        HomeRun.press(main, "lns");
        Ui.click(main, "Technology");
        Launcher.follow(main, 10);
        Ui.click(main, "Acme Robotics");
        Launcher.follow(main, 10);
        // The exhibitor's name on screen confirms that its page is showing before the bar is used.
        assertTrue(Ui.texts(main).contains("Acme Robotics"));

        main.findViewById(R.id.socialbar_action_like).performClick();
        Launcher.follow(main, 5);
        // The like count is read back from the stored entity, so the answer to the like must have
        // been saved in the event database.
        assertEquals(1, session.getLnsEntityDao().load("ex1").getLikeCount().intValue());

        main.findViewById(R.id.socialbar_action_text).performClick();
        ((EditText) main.findViewById(R.id.edittext)).setText("Great demo");
        main.findViewById(R.id.imageview_send).performClick();
        Launcher.follow(main, 5);
        List<Comment> comments = session.getCommentDao().loadAll();
        assertEquals(1, comments.size());
        assertEquals("Great demo", comments.get(0).getText());
        // the comment is signed with the signed-in visitor's name
        assertEquals("Vera Visitor", comments.get(0).getAuthor());
        View commentList = main.findViewById(R.id.socialbar_list);
        assertTrue(Ui.texts(commentList).contains("Great demo"));

        commentList.findViewById(R.id.socialbar_action_commentReport).performClick();
        Launcher.follow(main, 5);
        // Reporting takes the comment out of the same list view that showed it.
        assertFalse(Ui.texts(commentList).contains("Great demo"));
    }
}
