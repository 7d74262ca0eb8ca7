/*
 * Drives the LNS details screen under Robolectric against the bundled event: opening a page from
 * the list, highlighting and annotating selected text, events posted on the bus, the audio guide,
 * a coordinates field, a page gallery served by the local event server, and the calendar action.
 * Pages open either through the module's list or directly with the LNS dispatch key and a Bundle
 * naming the module and entity, as acme() builds. pickOnFirstWord is shared by the highlight and
 * annotation tests, and the After hook calls Ui.close after each test.
 */
package com.alsadex.modules.lns.details;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.Selection;
import android.text.Spannable;
import android.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.Ui;
import com.alsadex.common.events.actions.LinkSelectedEvent;
import com.alsadex.common.events.guideme.GuideMeResultEvent;
import com.alsadex.common.ui.dialogs.WebViewDialog;
import com.alsadex.common.ui.dialogs.audio.AudioGuideDialog;
import com.alsadex.common.ui.gallery.GEGalleryActivity;
import com.alsadex.dao.DaoSession;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;
import com.alsadex.modules.lns.MapViewActivity;
import com.alsadex.modules.start.StartTest;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LnsDetailsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void close() {
        Ui.close();
    }

    /** A list row opens the entity's page with its fields; the favourite action stars it. */
    @Test
    public void rowOpensDetailsAndFavouriteStars() {
        // Walks the list as a user would: the category row first, then the entity row, with follow
        // steps letting each screen start.
        Activity main = Ui.openModule("lns", "exhibitors");
        Ui.click(main, "Technology");
        Launcher.follow(main, 10);
        Ui.click(main, "Acme Robotics");
        Launcher.follow(main, 10);
        List<String> texts = Ui.texts(main);
        assertTrue(texts.contains("Acme Robotics"));
        assertTrue(texts.contains("A1"));
        // the first section's header stands below the title band, not under it
        View band = main.findViewById(R.id.lns_details_header_view);
        // The parent of the About label is the header row; a top at or below the band's height
        // means the band does not cover it.
        assertTrue(((View) Ui.find(band.getRootView(), "About").getParent()).getTop() >= band.getHeight());
        Ui.menu(main, "Favourite");
        // Entity ex1 is the Acme Robotics page; its single visit carries the favourite flag.
        LnsEntity entity = Application.getInstance().getSession(Ui.EVENT).getLnsEntityDao().load("ex1");
        assertTrue(entity.getSingleVisit().getFavorite());
        // the categories field has a row for each of the entity's categories
        ListView page = (ListView) main.findViewById(R.id.listview_lns_details);
        // A ListView lays out only the rows near its position, so the list is scrolled to its end
        // before the categories are looked for.
        page.setSelection(page.getCount() - 1);
        Launcher.settle();
        assertTrue(Ui.texts(main).toString(), Ui.texts(main).contains("Technology"));
    }

    /** "Highlight" on a passage selected in an html field saves the passage as a highlight note. */
    @Test
    public void selectedPassageIsHighlighted() {
        // Menu item 1 is the highlight action.
        Activity main = pickOnFirstWord(1);
        List<MvLnsAnnotationNote> notes = Application.getInstance().getSession(Ui.EVENT).getMvLnsAnnotationNoteDao().loadAll();
        assertEquals(1, notes.size());
        assertEquals("Industrial", notes.get(0).getText());
        assertTrue(notes.get(0).getStabilo());
        // the page reloads as it first showed: the categories field keeps its row
        ListView page = (ListView) main.findViewById(R.id.listview_lns_details);
        page.setSelection(page.getCount() - 1);
        Launcher.settle();
        assertTrue(Ui.texts(main).toString(), Ui.texts(main).contains("Technology"));
    }

    /** "Annotate" asks for a comment; the dialog, recreated by the system while shown, still saves it. */
    @Test
    public void annotationDialogSavesItsCommentAfterRecreation() {
        // Menu item 0 opens the annotation dialog, which recreate() then destroys and rebuilds
        // along with the activity.
        Activity main = pickOnFirstWord(0);
        main.recreate();
        Launcher.settle();
        ((EditText) HomeRun.find(Ui.dialog(), EditText.class)).setText("Ask for a demo");
        // Submitting after recreation works only because the dialog restores its note from its
        // arguments.
        Ui.click(Ui.dialog(), "Submit");
        List<MvLnsAnnotationNote> notes = Application.getInstance().getSession(Ui.EVENT).getMvLnsAnnotationNoteDao().loadAll();
        // One note, not two: the recreated dialog saves the same note, now carrying the comment
        // typed after recreation.
        assertEquals(1, notes.size());
        assertEquals("Ask for a demo", notes.get(0).getNote());
    }

    /** A tapped in-text link and the guide-me result, posted as the app posts them, reach the page. */
    @Test
    public void postedLinkAndGuideMeResultReachThePage() {
        Activity main = Ui.open(GEMainActivity.fKEY_DISPATCH_LNS, acme());
        // Posted straight on the default EventBus with no view tapped, so this checks that the
        // open page receives the event.
        EventBus.getDefault().post(new LinkSelectedEvent("Hall A", "<p>Hall A, north entrance</p>"));
        Launcher.settle();
        // The link's event must open the web view dialog, found by its tag.
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("webviewdialog") instanceof WebViewDialog);
        // A true result must make the guide-me success panel visible.
        EventBus.getDefault().post(new GuideMeResultEvent(true));
        Launcher.settle();
        assertTrue(main.findViewById(R.id.linearLayout_lns_tutorial_guide_me_success).isShown());
    }

    /**
     * The audio guide track of a page opens its player, after the headphone hint when none is plugged; its
     * play button shows the play icon and starts the track.
     */
    @Test
    public void audioGuideTrackOpensPlayerAndPlays() {
        // Every media source reports a 60000 ms duration with no preparation delay, so the shadow
        // player can prepare and play at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Activity main = Ui.open(GEMainActivity.fKEY_DISPATCH_LNS, acme());
        Ui.click(main, "Welcome tour");
        // Confirming the headphone hint is needed before the player dialog is added.
        main.findViewById(R.id.button_headphone_confirm).performClick();
        Launcher.settle();
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("audio_dialog") instanceof AudioGuideDialog);
        ImageButton play = (ImageButton) Ui.dialog().findViewById(R.id.imageButton_play_pause);
        // The icon is checked by the resource it was created from: play before the click, pause
        // once the track has started.
        assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        Launcher.follow(main, 5);
        assertEquals(android.R.drawable.ic_media_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    /** A page's coordinates field shows a map picture; a tap on it shows the points on a map (MapViewActivity). */
    @Test
    public void coordinatesRowOpensMap() {
        // The list is opened before the field is added; the entity page, opened later, reads it.
        Activity main = Ui.openModule("lns", "exhibitors");
        // the bundled event has no coordinates: a field of them is added to Acme's page as an event document would
        DaoSession session = Application.getInstance().getSession(Ui.EVENT);
        LnsFieldDescription description = new LnsFieldDescription();
        description.setId("exh-coords");
        description.setType("mapview");
        // The new description joins the section of the description field exh-desc, so it shows as
        // a row of that section.
        description.setIdSection(session.getLnsFieldDescriptionDao().load("exh-desc").getIdSection());
        description.setPrio(9);
        session.getLnsFieldDescriptionDao().insert(description);
        LnsField field = new LnsField();
        field.setIdEntity("ex1");
        field.setIdFieldDescription("exh-coords");
        // One point, given as two comma-separated numbers.
        field.setStringArrayValue("48.8566,2.3522");
        session.getLnsFieldDao().insert(field);
        // Clearing the session drops its cached entities, so the page reads the new description
        // and field from the database.
        session.clear();
        Ui.click(main, "Technology");
        Launcher.follow(main, 10);
        Ui.click(main, "Acme Robotics");
        Launcher.follow(main, 10);
        ListView list = (ListView) main.findViewById(R.id.listview_lns_details);
        list.setSelection(list.getCount() - 1);
        Launcher.settle();
        // After scrolling to the end, the last laid-out child is taken as the coordinates row.
        ViewGroup row = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
        ImageView map = (ImageView) row.findViewById(R.id.imageview);
        assertNotNull(map.getDrawable());
        // The tap goes to the image's parent; performClick returns true only if a click listener
        // handled it.
        assertTrue(((View) map.getParent()).performClick());
        Launcher.settle();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), shown.getComponent().getClassName());
    }

    /**
     * An image of a page's gallery, whose file name has capitals, opens full screen in the gallery: the event
     * comes from the server as a newer version, with a gallery on Acme's page.
     */
    @Test
    public void pageGalleryImageOpensFullScreen() throws Exception {
        // Copies every bundled raw resource into a temporary folder handed to the local server, so
        // the event document can be changed without touching the sources.
        File raw = new File("src/main/res/raw");
        for (File file : raw.listFiles()) {
            Files.copy(file.toPath(), new File(folder.getRoot(), file.getName()).toPath());
        }
        // A copy of an existing picture under a file name with capitals, the case this test is
        // about.
        Files.copy(new File(raw, "cow.png").toPath(), new File(folder.getRoot(), "Stand-A1.png").toPath());
        EventServer server = HomeRun.server(folder.getRoot());
        try {
            ObjectMapper mapper = new ObjectMapper();
            File eventFile = new File(folder.getRoot(), "eventv4_5368.json");
            ObjectNode event = (ObjectNode) mapper.readTree(eventFile);
            // Bumping the version makes the served document newer than the bundled one.
            event.put("version", event.path("version").asInt() + 1);
            JsonNode exhibitors = event.path("modules").path("lns").get(0);
            ((ArrayNode) exhibitors.path("structure").path("sections").get(0).path("f")).addObject()
                    .put("id", "exh-gallery").put("tp", "gallery").put("name", "Gallery");
            ObjectNode gallery = ((ArrayNode) exhibitors.path("elements").path("list").get(0).path("f")).addObject();
            gallery.put("fdid", "exh-gallery");
            gallery.putArray("foa").addObject().put("tp", "image")
                    .put("url", System.getProperty("alsadex.api.url") + "/files/Stand-A1.png");
            mapper.writeValue(eventFile, event);
            // Starts the app and gives it 40 follow steps before the home button is pressed.
            Activity main = Launcher.follow(Launcher.start(), 40);
            // the downloaded version is swapped in when a list is next shown
            StartTest.clickHomeButton(main, "Exhibitors");
            Launcher.follow(main, 20);
            // Leaving and reopening the list shows the swapped-in version.
            main.onBackPressed();
            Launcher.follow(main, 20);
            StartTest.clickHomeButton(main, "Exhibitors");
            Ui.click(Launcher.follow(main, 10), "Technology");
            Ui.click(Launcher.follow(main, 10), "Acme Robotics");
            Launcher.follow(main, 10);
            ListView page = (ListView) main.findViewById(R.id.listview_lns_details);
            page.setSelection(page.getCount() - 1);
            Launcher.settle();
            // The gallery row is reached by scrolling to the end; an image button found in the
            // page opens the gallery.
            HomeRun.find(page, ImageButton.class).performClick();
            Activity shown = Launcher.follow(main, 10);
            assertEquals(GEGalleryActivity.class, shown.getClass());
            ImageView image = (ImageView) HomeRun.find(HomeRun.find(shown.getWindow().getDecorView(), ViewPager.class), ImageView.class);
            // Up to 20 more follow steps while the image is still loading.
            for (int i = 0; i < 20 && image.getDrawable() == null; i++) {
                Launcher.follow(shown, 1);
            }
            assertNotNull(image.getDrawable());
            // The subtitle 1 / 1 shows the gallery holds exactly the one image.
            assertEquals("1 / 1", ((AppCompatActivity) shown).getSupportActionBar().getSubtitle());
        } finally {
            Launcher.closeAll();
            HomeRun.stop(server);
        }
    }

    /** "Add to calendar" on a session hands its title and times to the calendar. */
    @Test
    public void calendarActionCarriesSessionTimes() {
        Bundle extras = new Bundle();
        // Opens the agenda module's entity ses1 directly, the same way acme() opens an exhibitor.
        extras.putString("key_lns_module_id", "agenda");
        extras.putString("key_entity_id", "ses1");
        Activity main = Ui.open(GEMainActivity.fKEY_DISPATCH_LNS, extras);
        Ui.menu(main, "Add to calendar");
        Intent calendar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, calendar.getAction());
        assertEquals("Opening keynote", calendar.getStringExtra("title"));
        // Begin and end are stored times in milliseconds; the two values are 3600000 ms, one hour,
        // apart.
        assertEquals(1812439800000L, calendar.getLongExtra("beginTime", 0));
        assertEquals(1812443400000L, calendar.getLongExtra("endTime", 0));
    }

    /** Opens Acme Robotics' page, selects the description's first word and taps the selection menu's item. */
    private static Activity pickOnFirstWord(int item) {
        Activity main = Ui.open(GEMainActivity.fKEY_DISPATCH_LNS, acme());
        // Finds the description's TextView by its shown text, whose first word is Industrial.
        TextView description = (TextView) Ui.find(main.getWindow().getDecorView(), "Industrial robots and cobots.");
        // Characters 0 to 10 cover exactly the ten letters of Industrial, which the highlight test
        // expects as the note's text.
        Selection.setSelection((Spannable) description.getText(), 0, 10);
        // The selection menu is driven through the view's own callback, so the item click reaches
        // the app's handler without a real long press.
        ActionMode.Callback callback = description.getCustomSelectionActionModeCallback();
        ActionMode mode = description.startActionMode(callback);
        // findItem looks items up by id, so the menu must hold an item whose id equals item: per
        // the tests, 0 opens the annotation dialog and 1 highlights.
        callback.onActionItemClicked(mode, mode.getMenu().findItem(item));
        Launcher.settle();
        return main;
    }

    /**
     * Extras naming the exhibitors module and its entity ex1, the Acme Robotics page.
     */
    private static Bundle acme() {
        Bundle extras = new Bundle();
        extras.putString("key_lns_module_id", "exhibitors");
        extras.putString("key_entity_id", "ex1");
        return extras;
    }
}
