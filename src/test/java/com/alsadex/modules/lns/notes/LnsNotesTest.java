package com.alsadex.modules.lns.notes;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alsadex.Launcher;
import com.alsadex.Ui;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LnsNotesTest {

    @After
    public void close() {
        Ui.close();
    }

    /**
     * Job 17: the "Note" action (its ShowFragmentEvent reaching GEMainActivity) opens the notes page; a written
     * note is saved, shown on its card and listed under My Visit's notes.
     */
    @Test
    public void writtenNoteIsSavedAndListed() {
        Bundle extras = new Bundle();
        extras.putString("key_lns_module_id", "exhibitors");
        extras.putString("key_entity_id", "ex1");
        Activity main = Ui.open(GEMainActivity.fKEY_DISPATCH_LNS, extras);
        Ui.menu(main, "Note");
        Launcher.follow(main, 5);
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
}
