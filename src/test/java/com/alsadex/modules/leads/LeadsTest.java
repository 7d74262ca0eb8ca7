package com.alsadex.modules.leads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alsadex.Ui;
import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.auth.LeadsAccountHelper;
import com.alsadex.common.notedownload.LeadsSyncTask;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.jfhod.R;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsSettings;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;
import com.alsadex.modules.profile.ProfileFragment;
import com.alsadex.modules.qrcode.QrCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import eventserver.EventServer;
import zxing.library.ZXingFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeadsTest {

    private static final String CARD = "BEGIN:VCARD\nVERSION:3.0\nN:Doe;Jane\nFN:Jane Doe\nORG:Acme Robotics\nEMAIL:jane@acme.example\nEND:VCARD";

    /** Presses the leads home button and scans the card with the scan tile; returns the home once back. */
    private static ActivityController<GEMainActivity> scanLead(ActivityController<GEMainActivity> main) throws Exception {
        assertSame(main.get(), HomeRun.press(main.get(), "leads"));
        LeadsModuleFragment leads = (LeadsModuleFragment) main.get().getSupportFragmentManager().findFragmentByTag("leads");
        assertTrue(HomeRun.click(leads.getView(), "Scan"));
        Activity scanner = Launcher.follow(main.get(), 2);
        main.pause().stop();
        ZXingFragment camera = (ZXingFragment) ((QrCodeActivity) scanner).getSupportFragmentManager().findFragmentById(R.id.qrcode_fragment);
        assertTrue(camera.decodeFrame(HomeRun.qrFrame(CARD)));
        Launcher.settle();
        assertTrue(scanner.isFinishing());
        main.restart().start().resume();
        Launcher.follow(main.get(), 3);
        return main;
    }

    /** Sets the leads module's mode and online flag as the event's settings would. */
    private static void leadsSettings(String mode, boolean online) {
        LeadsSettings settings = LeadsSettings.getLeadsSettings();
        settings.setMode(mode);
        settings.setIsOnline(online);
        Application.getInstance().getCurrentSession().getLeadsSettingsDao().update(settings);
    }

    /**
     * In the bundled event's free mode: a note and a qualifier set on the details screen are stored, shown again from the
     * list and exported; the qualifier tile adds a qualifier of the user's own.
     */
    @Test
    public void scannedBadgeBecomesALeadThatIsQualifiedListedAndExported() throws Exception {
        GEMainActivity main = scanLead(HomeRun.open()).get();
        View screen = main.getWindow().getDecorView();
        ((EditText) ((ViewGroup) main.findViewById(R.id.leads_details_comments)).getChildAt(0)).setText("Call back; Monday, 9:00");
        assertTrue(HomeRun.click(screen, "Hot"));
        assertTrue(HomeRun.click(screen, "Submit"));
        Launcher.follow(main, 2);
        LeadsEncounter lead = Application.getInstance().getCurrentSession().getLeadsEncounterDao().loadAll().get(0);
        assertEquals("Jane Doe", lead.getName());
        assertEquals("Call back; Monday, 9:00", lead.getComment1());
        assertEquals(Arrays.asList("q-hot"), Arrays.asList(lead.getQualifiersIdArray()));

        assertTrue(HomeRun.click(screen, "Qualify"));
        Launcher.follow(main, 2);
        EditText qualifier = (EditText) main.findViewById(R.id.edittext_new_product);
        qualifier.setText("Warm");
        main.findViewById(R.id.button_new_tick_product).performClick();
        Launcher.follow(main, 2);
        assertEquals("", qualifier.getText().toString());
        assertTrue(Ui.texts(main).containsAll(Arrays.asList("Hot", "Cold", "Warm")));

        assertTrue(HomeRun.click(screen, "My leads"));
        Launcher.follow(main, 2);
        assertTrue(Ui.texts(main).contains("Jane Doe  (Acme Robotics)"));
        ListView list = (ListView) main.findViewById(R.id.listView_list);
        list.performItemClick(null, 0, 0);
        Launcher.follow(main, 2);
        assertTrue(((CheckBox) Ui.find(main.findViewById(R.id.leads_details_qualifiers), "Hot")).isChecked());

        assertTrue(HomeRun.click(screen, "Export"));
        Launcher.follow(main, 2);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Uri csv = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        String row = new String(Files.readAllBytes(new File(csv.getPath()).toPath()), "UTF-8").split("\n")[1];
        assertTrue(row, row.contains("Jane Doe") && row.contains("\"Call back; Monday, 9:00\"") && row.endsWith("Hot"));
    }

    /**
     * Behind a licence the test confirms itself (profil mode, online): opening the module starts the sync, the scanned
     * lead is sent, and the next opening syncs it back with the event's qualifiers.
     */
    @Test
    public void onlineLeadIsSentAndSyncedBack() throws Exception {
        EventServer server = HomeRun.server();
        try {
            ActivityController<GEMainActivity> main = HomeRun.open();
            leadsSettings("profil", true);
            Application.getInstance().setLicenceConfirmed(true);
            scanLead(main);
            for (int i = 0; i < 40 && !LeadsSyncTask.flushSkipped; i++) {
                Launcher.follow(main.get(), 1);
            }
            LeadsEncounterDao leads = Application.getInstance().getCurrentSession().getLeadsEncounterDao();
            leads.deleteAll();

            main.get().onBackPressed();
            Launcher.follow(main.get(), 2);
            HomeRun.press(main.get(), "leads");
            List<LeadsEncounter> synced = leads.loadAll();
            for (int i = 0; i < 40 && synced.isEmpty(); i++) {
                Launcher.follow(main.get(), 1);
                synced = leads.loadAll();
            }
            assertEquals("Jane Doe", synced.get(0).getName());
            // an empty comment slot comes back empty, not as the text "null"; the event's own qualifiers come back too
            assertEquals(null, synced.get(0).getComment2());
            assertEquals(2, Application.getInstance().getCurrentSession().getLeadsQualifierQualifiersDao().count());
        } finally {
            HomeRun.stop(server);
        }
    }

    /**
     * Licence mode: the server's replacement grants no licence, so the leads login fails and the module stays on its
     * sign-in page; only a leads account the test stores itself opens it.
     */
    @Test
    public void licenceModeLoginIsRefused() throws Exception {
        EventServer server = HomeRun.server();
        try {
            GEMainActivity main = HomeRun.open().get();
            leadsSettings("licence", false);
            HomeRun.press(main, "leads");
            main.findViewById(R.id.button_login).performClick();
            Activity authent = Launcher.follow(main, 2);
            View form = Ui.dialog();
            ((EditText) form.findViewById(R.id.edittext_email)).setText("visitor@example.org");
            ((EditText) form.findViewById(R.id.edittext_password)).setText("demo-visitor");
            form.findViewById(R.id.textview_sign_up).performClick();
            Launcher.follow(authent, 10);
            assertTrue(Ui.texts(Ui.dialog()).contains("No leads licence is available for this account"));
            assertFalse(authent.isFinishing());
            assertEquals(null, LeadsAccountHelper.getLeadsAccount(main, HomeRun.EVENT));
            assertTrue(main.getSupportFragmentManager().findFragmentByTag("leads") instanceof LeadsAskForLoginFragment);

            // behind the check by the test's own call: a leads account it stores itself opens the module
            LeadsAccountHelper.saveLeadsAccount(main, "visitor@example.org", "demo-visitor", null, null, HomeRun.EVENT);
            GEMainActivity home = HomeRun.open().get();
            leadsSettings("licence", false);
            HomeRun.press(home, "leads");
            assertTrue(home.getSupportFragmentManager().findFragmentByTag("leads") instanceof LeadsModuleFragment);
        } finally {
            HomeRun.stop(server);
        }
    }

    /** Profil mode online: the signed-in profile's licence check is refused, and the module opens on the locked profile page. */
    @Test
    public void profilModeLicenceIsRefused() throws Exception {
        EventServer server = HomeRun.server();
        try {
            HomeRun.logIn(HomeRun.open().get());
            GEMainActivity main = HomeRun.open().get();
            leadsSettings("profil", true);
            HomeRun.press(main, "leads");
            ProfileFragment locked = (ProfileFragment) main.getSupportFragmentManager().findFragmentByTag("leads");
            assertTrue(locked.lockedContent);
            assertFalse(Application.getInstance().isLicenceConfirmed());
        } finally {
            HomeRun.stop(server);
        }
    }
}
