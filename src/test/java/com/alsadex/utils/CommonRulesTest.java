/*
 * Tests shared rules through the classes that use them. It covers section keys of an alphabetical
 * list, the date-range subtitle built for an events-launcher button, delivery from a worker thread
 * to the main thread, and the custom dialog's positive-button callback. Each test builds only the
 * pieces it needs, such as a cursor, a parsed JSON string, a posted event or a bare host activity,
 * and asserts on the visible result.
 */
package com.alsadex.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogCallback;
import com.alsadex.common.values.DatabaseUpdateEvent;
import com.alsadex.eventinit.MenuManager;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.mappers.sync.EventMapper;
import com.alsadex.models.LnsSort;
import com.alsadex.modules.lns.list.items.SortAdapterFactory;
import com.alsadex.modules.lns.list.sections.SectionKeyProvider;
import com.alsadex.services.UploadTaskService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shared rules the jobs rest on, each through the code that uses it. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    /** An A-Z list groups its rows by first letter, without case or accents; others go under '#'. */
    @Test
    public void alphabeticalSectionsUseFirstLetterKeys() {
        LnsSort alpha = new LnsSort();
        alpha.setType("alpha");
        // Only the sort type is set; the test shows alphabetical keys are produced with both
        // trailing arguments null.
        SectionKeyProvider keys = SortAdapterFactory.create(alpha, TimeZone.getDefault(), null, null);
        MatrixCursor rows = new MatrixCursor(new String[]{"_id", "NAME"});
        // Each name fills both the _id and NAME columns. The names cover lower and upper case, an
        // accented capital, a leading digit and leading punctuation.
        for (String name : new String[]{"alpha", "Apple", "Émile", "eve", "3M", "(B)"}) {
            rows.addRow(new Object[]{name, name});
        }
        List<String> labels = new ArrayList<>();
        List<Long> sortKeys = new ArrayList<>();
        while (rows.moveToNext()) {
            labels.add(keys.getLabel(rows).toString());
            sortKeys.add(keys.getSortKey(rows));
        }
        // Case and accents fold to one letter: alpha and Apple give A, Émile and eve give E, while
        // 3M and (B) start without a letter and go under #.
        assertEquals("[A, A, E, E, #, #]", labels.toString());
        // Rows in the same section share one sort key, so grouping never depends on the rest of
        // the name.
        assertEquals(sortKeys.get(0), sortKeys.get(1));
        assertEquals(sortKeys.get(2), sortKeys.get(3));
        assertEquals(sortKeys.get(4), sortKeys.get(5));
    }

    /** A launcher with one child event shows its dates as the home button's subtitle, in the child's time zone. */
    @Test
    public void homeButtonShowsTheChildEventsDateRange() throws Exception {
        // A version 1 document with one menu button for an events-launcher module, plus that
        // module's list of one child event with its time zone and its start and end in epoch
        // milliseconds.
        String json = "{\"version\":1,\"modules\":{\"menu\":{\"buttons\":[{\"id\":1,\"title\":\"Events\",\"module\":\"events-launcher\","
                + "\"moduleId\":\"launcher\",\"prio\":1,\"isVisible\":true}]},\"events-launcher\":{\"id\":\"launcher\",\"addCode\":false,"
                + "\"list\":[{\"id\":901,\"name\":\"Side Show\",\"timezone\":\"Europe/Paris\",\"start\":1812407400000,\"end\":1812643200000}]}}}";
        // The mapper gets the document length, the event's session and id, and false, then parses
        // the stream; the assertion below reads the parsed button back through MenuManager.
        new EventMapper(json.length(), Application.getInstance().getSession(5368L), 5368L, false)
                .parse(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        String subtitle = MenuManager.getInstance().getHomeButtons().get(0).getSubtitle();
        // The pattern allows any non-digit text between the two day numbers, so the formatter's
        // separator does not matter, while the month, the days and the year are fixed.
        assertTrue(subtitle, subtitle.matches("Jun 8\\D+10, 2027"));
    }

    /** A finished update posted from a worker reaches Application.onEventMainThread on the main thread; a failed one starts nothing. */
    @Test
    public void busDeliversUpdatesToTheMainThread() throws Exception {
        Application app = Application.getInstance();
        // A failed update comes from another thread and the main looper is drained; no service may
        // start.
        postFromWorker(new DatabaseUpdateEvent(5368L, false, "failed", false));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).peekNextStartedService());
        postFromWorker(new DatabaseUpdateEvent(5368L, true, null, false));
        // Nothing has started before the main looper runs, which shows delivery waits for the main
        // thread instead of running on the worker.
        assertNull(shadowOf(app).peekNextStartedService());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the successful update has started UploadTaskService.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(UploadTaskService.class.getName(), started.getComponent().getClassName());
    }

    private static void postFromWorker(final Object event) throws InterruptedException {
        // The bus call runs on a new thread that is joined, so it happens off the main thread and
        // has returned before the test continues.
        Thread worker = new Thread(() -> EventBus.a().c(event));
        worker.start();
        worker.join();
    }

    /** The password dialog as the splash builds it: its callback gets the dialog with the typed text, and only the callback closes it. */
    @Test
    public void dialogCallbackGetsTheDialogAndDecidesWhenToClose() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        final List<String> typed = new ArrayList<>();
        // Built as the splash builds its password gate: a dialog titled with the password string
        // around the dialog_password layout.
        CustomDialog dialog = CustomDialog.newLayoutDialog(host.getString(R.string.password), R.layout.dialog_password);
        dialog.setPositiveCallback(new DialogCallback() {
            @Override
            public void onDialogEvent(Dialog d) {
                String text = ((EditText) d.findViewById(R.id.passwd)).getText().toString();
                typed.add(text);
                // Only the matching text dismisses; any other text leaves the dialog open, which
                // shows the button does not close it by itself.
                if (text.equals("secret")) {
                    d.dismiss();
                }
            }
        });
        dialog.setCancelable(false);
        dialog.show(host.getSupportFragmentManager(), "passwordDialog");
        // Idling runs the fragment transaction, so the dialog is actually shown before it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText field = (EditText) shown.findViewById(R.id.passwd);
        field.setText("wrong");
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(shown.isShowing());
        field.setText("secret");
        shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Both clicks reached the callback in order, each with the text typed at that moment.
        assertEquals("[wrong, secret]", typed.toString());
        assertFalse(shown.isShowing());
    }
}
