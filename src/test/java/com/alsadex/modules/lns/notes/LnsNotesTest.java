package com.alsadex.modules.lns.notes;

import android.app.Activity;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.Ui;
import com.alsadex.dao.DaoSession;
import com.alsadex.jfhod.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSettings;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.modules.basic.GEMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LnsNotesTest {

    @After
    public void close() {
        Ui.close();
    }

    /**
     * The "Note" action (its ShowFragmentEvent reaching GEMainActivity) opens the notes page; a written
     * note is saved, shown on its card and listed under My Visit's notes.
     */
    @Test
    public void writtenNoteIsSavedAndListed() {
        Activity main = openNotes();
        Ui.click(main, "New note");
        View dialog = Ui.dialog();
        ((EditText) dialog.findViewById(R.id.visit_writing)).setText("Ask about cobots");
        Ui.click(dialog, "Submit");
        Launcher.follow(main, 5);
        assertTrue(Ui.texts(main).contains("Ask about cobots"));
        ((GEMainActivity) main).tryDispatchModule("myVisit", null, null, true);
        Launcher.follow(main, 5);
        Ui.click(main, "Notes");
        Launcher.follow(main, 5);
        List<String> texts = Ui.texts(main);
        assertTrue(texts.contains("Exhibitors"));
        assertTrue(texts.contains("Acme Robotics"));
    }

    /**
     * With highlights first, the notes list draws a row as a highlight only when its entity is highlighted: an
     * exhibitor with a date keeps the plain first-row look.
     */
    @Test
    public void notesListHighlightsOnlyHighlightedEntities() {
        Activity main = openNotes();
        Ui.click(main, "New note");
        ((EditText) Ui.dialog().findViewById(R.id.visit_writing)).setText("Ask about cobots");
        Ui.click(Ui.dialog(), "Submit");
        DaoSession session = Application.getInstance().getSession(Ui.EVENT);
        LnsSettings settings = new LnsSettings();
        settings.setHighlightOnTop(true);
        session.getLnsSettingsDao().insert(settings);
        LnsModule exhibitors = session.getLnsModuleDao().load("exhibitors");
        exhibitors.setIdSettings(settings.getId());
        session.getLnsModuleDao().update(exhibitors);
        LnsEntity acme = session.getLnsEntityDao().load("ex1");
        acme.setStartDate(new Date());
        session.getLnsEntityDao().update(acme);
        ((GEMainActivity) main).tryDispatchModule("myVisit", null, null, true);
        Launcher.follow(main, 5);
        Ui.click(main, "Notes");
        Launcher.follow(main, 5);
        ListView list = (ListView) main.findViewById(R.id.listView_list);
        assertEquals(0, list.getAdapter().getItemViewType(0));
    }

    /**
     * The stars card rates the exhibitor (the dialog shows the rating again); a written note picked by a
     * long press is deleted from the action bar (in touch mode, as by a finger: else the grid's key selection
     * marks the first card's notes as picked already).
     */
    @Test
    public void ratingIsKeptAndPickedNoteDeleted() {
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        Activity main = openNotes();
        View stars = card(main, 1);
        stars.performClick();
        Launcher.settle();
        ((RatingBar) Ui.dialog().findViewById(R.id.visit_rating)).setRating(4);
        Ui.click(Ui.dialog(), "Submit");
        stars.performClick();
        Launcher.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(4f, ((RatingBar) Ui.dialog().findViewById(R.id.visit_rating)).getRating(), 0f);
        Ui.click(Ui.dialog(), "Cancel");
        Ui.click(card(main, 0), "New note");
        ((EditText) Ui.dialog().findViewById(R.id.visit_writing)).setText("Ask about cobots");
        Ui.click(Ui.dialog(), "Submit");
        Ui.find(main.getWindow().getDecorView(), "Ask about cobots").performLongClick();
        Launcher.settle();
        ArrayList<View> delete = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(delete, "Delete", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        delete.get(0).performClick();
        Launcher.settle();
        assertFalse(Ui.texts(main).contains("Ask about cobots"));
    }

    /**
     * The camera's result (the photo written where it was told) becomes a photo note on its card; an audio
     * note is recorded in its dialog, listed on the audio card and played back from there.
     */
    @Test
    public void photoAndAudioNotesAreKept() {
        Activity main = openNotes();
        Ui.click(card(main, 2), "New note");
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        Launcher.settle();
        assertEquals(String.valueOf(camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)),
                Application.getInstance().getSession(Ui.EVENT).getMvLnsPhotoNoteDao().loadAll().get(0).getUri());
        ArrayList<View> listed = new ArrayList<>();
        card(main, 2).findViewsWithText(listed, "Photo note", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, listed.size());
        Ui.click(card(main, 3), "New note");
        Button record = (Button) Ui.dialog().findViewById(R.id.rec);
        record.performClick();
        record.performClick();
        Ui.click(Ui.dialog(), "Submit");
        List<MvLnsAudioNote> audios = Application.getInstance().getSession(Ui.EVENT).getMvLnsAudioNoteDao().loadAll();
        assertEquals(1, audios.size());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audios.get(0).getUri()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        card(main, 3).findViewsWithText(listed, "Audio note", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        listed.get(1).performClick();
        Launcher.settle();
        Ui.click(Ui.dialog(), "Play");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Ui.texts(Ui.dialog()).contains("Stop"));
    }

    private static Activity openNotes() {
        Bundle extras = new Bundle();
        extras.putString("key_lns_module_id", "exhibitors");
        extras.putString("key_entity_id", "ex1");
        Activity main = Ui.open(GEMainActivity.fKEY_DISPATCH_LNS, extras);
        Ui.menu(main, "Note");
        Launcher.follow(main, 5);
        return main;
    }

    /** The card at a position of the notes grid: the note action's params list write, star, photo, audio, stabilo. */
    private static View card(Activity main, int position) {
        return ((GridView) main.findViewById(R.id.gridview_lns_notes_details)).getChildAt(position);
    }
}
