/*
 * Opens module screens of GEMainActivity through the Ui helper and checks what each shows. The
 * screens are info with a partner page, media photos, videos and documents, a web link, credits,
 * the website button, the live poll with a vote sent to the event server, and the live tabs.
 * Ui.close runs after every test. Tests that need the server start it and stop it in finally. The
 * private shown() finds the visible view of a given type for the web view and grid checks.
 */
package com.alsadex.modules.basic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.Ui;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.jfhod.R;
import com.alsadex.models.Media;
import com.alsadex.modules.home.HomeRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module screens GEMainActivity opens from a home button: each shows its content. */
@RunWith(RobolectricTestRunner.class)
public class ModuleScreensTest {

    @After
    public void close() {
        // Runs after every test, so each one starts without screens left over from the last.
        Ui.close();
    }

    /** The info module shows the event and its partners; a partner's page shows how to contact it. */
    @Test
    public void infoShowsPartnerContacts() {
        // The info module is opened with no second argument; the venue text is on its first
        // screen.
        Activity main = Ui.openModule("info", null);
        assertTrue(Ui.texts(main).contains("Exhibition Centre, Halls A and B"));
        Ui.click(main, "Expo Catering");
        // Five steps let the partner's page open after the click.
        Launcher.follow(main, 5);
        List<String> texts = Ui.texts(main);
        assertTrue(texts.contains("catering@example.org"));
        assertTrue(texts.contains("+33 1 00 00 00 00"));
    }

    /** The info module opened again, after its first screen is gone, still lists the partners. */
    @Test
    public void infoOpenedTwiceListsPartners() {
        // The first screen is opened and closed before the check, so the list must still fill when
        // the module is opened a second time.
        Ui.openModule("info", null);
        Ui.close();
        assertTrue(Ui.texts(Ui.openModule("info", null)).contains("Expo Catering"));
    }

    /** Jobs 21 and 19: a photo of the media module opens full screen in the gallery. */
    @Test
    public void mediaPhotoOpensGallery() {
        Activity main = Ui.openModule("media-legacy", "media1");
        Ui.click(main, "Day 1");
        // The grid found is the one shown after "Day 1" is chosen; hidden grids are skipped.
        GridView grid = shown(main.getWindow().getDecorView(), GridView.class);
        // Clicks the first item at position 0, which must start the gallery activity.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GEGalleryActivity.class.getName(), next.getComponent().getClassName());
        // The gallery is launched from the recorded intent, and its texts must include the photo's
        // name.
        assertTrue(Ui.texts(Launcher.launch(next)).contains("Cow"));
    }

    /** A video of the media module plays in the viewer its link names; a document of a category opens too. */
    @Test
    public void mediaVideoAndDocumentOpen() throws Exception {
        // The event data is loaded before the insert, so the extra video is added to the loaded
        // media and a later load cannot drop it.
        EventDataLoader.getInstance().initDatabase(5368);
        Media video = new Media();
        video.setId("m5");
        video.setName("Milking");
        video.setType("movie");
        video.setPrio(5);
        // Tied to module media1, the module opened below, with type "movie" so it is listed under
        // Videos.
        video.setModuleId("media1");
        video.setPath("https://example.org/milking.mp4");
        Application.getInstance().getSession(5368).getMediaDao().insertOrReplace(video);
        Activity main = Ui.openModule("media-legacy", "media1");
        Ui.click(main, "Videos");
        Ui.click(main, "Milking");
        // The viewer intent's data must be the video's own path.
        assertEquals(video.getPath(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        Ui.click(main, "Documents");
        Ui.click(main, "Day 2");
        Ui.click(main, "Licences");
        Intent document = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, document.getAction());
        // The document under Day 2 must open as a VIEW intent on the bundled licences page.
        assertEquals("file:///android_res/raw/licenses.html", document.getDataString());
    }

    /** The web link module loads its page; the credits page shows the event's credits. */
    @Test
    public void webLinkAndCreditsShowTheirContent() {
        Activity main = Ui.openModule("weblink", "web1");
        // shown() returns the visible WebView, whose last loaded URL must be the module's page.
        assertEquals("file:///android_res/raw/licenses.html", shadowOf(shown(main.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
        ((GEMainActivity) main).tryDispatchModule("credits", null, null, true);
        Launcher.settle();
        assertTrue(Ui.texts(main).contains("Demo Expo guide, bundled offline sample data."));
    }

    /** The website home button opens the address the bundled event's properties give. */
    @Test
    public void websiteButtonOpensEventSite() {
        Ui.forgetEarlierTests();
        Activity main = HomeRun.press((GEMainActivity) Launcher.start(), "wwwlink");
        // The address comes from the bundled event's properties, not from the button.
        assertEquals("https://www.example.org/demo-expo", shadowOf(shown(main.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    /** The live poll, titled by its home button; a vote code typed there reaches the server, whose answer is shown. */
    @Test
    public void livePollVoteReachesServer() throws Exception {
        EventServer server = HomeRun.server();
        try {
            Activity main = Ui.openModule("confi", null);
            assertTrue(Ui.texts(main).contains("Live poll"));
            ((EditText) main.findViewById(R.id.confi_code)).setText("42");
            main.findViewById(R.id.confi_send).performClick();
            Launcher.follow(main, 10);
            assertEquals("42", server.received("vote").get(0).path("sub").asText());
            // The server's answer must appear in a dialog.
            assertTrue(Ui.texts(Ui.dialog()).contains("Your vote is recorded"));
        } finally {
            HomeRun.stop(server);
        }
    }

    /** The live home button shows a tab per source named by the event's live section. */
    @Test
    public void liveButtonShowsItsFeedTabs() throws Exception {
        EventServer server = HomeRun.server();
        try {
            // The live button is pressed on a freshly opened home; the feed tabs appear by their
            // source names.
            List<String> texts = Ui.texts(HomeRun.press(HomeRun.open().get(), "live"));
            assertTrue(texts.toString(), texts.contains("News") && texts.contains("Tweets"));
        } finally {
            HomeRun.stop(server);
        }
    }

    /**
     * A depth-first, parent-before-children search that returns the first view of the given type
     * for which isShown() is true, or null if none is. isShown() is false when the view or any
     * ancestor is not visible, so a WebView or grid on a hidden page is skipped.
     */
    private static <T extends View> T shown(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = shown(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
