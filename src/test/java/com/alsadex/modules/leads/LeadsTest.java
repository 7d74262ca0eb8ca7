package com.alsadex.modules.leads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.alsadex.Ui;
import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.common.notedownload.LeadsSyncTask;
import com.alsadex.common.notedownload.TaskManager;
import com.alsadex.dao.LeadsEncounterDao;
import com.alsadex.jfhod.R;
import com.alsadex.models.LeadsEncounter;
import com.alsadex.models.LeadsSettings;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;
import com.alsadex.modules.qrcode.QrCodeActivity;
import com.alsadex.services.UploadTaskService;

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

    @Test
    public void scannedBadgeBecomesALeadThatIsQualifiedListedAndExported() throws Exception {
        GEMainActivity main = scanLead(HomeRun.open()).get();
        View screen = main.getWindow().getDecorView();
        assertTrue(HomeRun.click(screen, "Hot"));
        assertTrue(HomeRun.click(screen, "Submit"));
        Launcher.follow(main, 2);
        LeadsEncounter lead = Application.getInstance().getCurrentSession().getLeadsEncounterDao().loadAll().get(0);
        assertEquals("Jane Doe", lead.getName());
        assertEquals(Arrays.asList("q-hot"), Arrays.asList(lead.getQualifiersIdArray()));

        assertTrue(HomeRun.click(screen, "My leads"));
        Launcher.follow(main, 2);
        assertTrue(Ui.texts(main).contains("Jane Doe  (Acme Robotics)"));

        assertTrue(HomeRun.click(screen, "Export"));
        Launcher.follow(main, 2);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Launcher.settle();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Uri csv = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new String(Files.readAllBytes(new File(csv.getPath()).toPath()), "UTF-8").contains("Jane Doe"));
    }

    @Test
    public void onlineLeadIsSentAndSyncedBack() throws Exception {
        EventServer server = HomeRun.server();
        try {
            ActivityController<GEMainActivity> main = HomeRun.open();
            LeadsSettings settings = LeadsSettings.getLeadsSettings();
            settings.setIsOnline(true);
            Application.getInstance().getCurrentSession().getLeadsSettingsDao().update(settings);
            scanLead(main);
            for (int i = 0; i < 40 && !LeadsSyncTask.flushSkipped; i++) {
                Launcher.follow(main.get(), 1);
            }
            LeadsEncounterDao leads = Application.getInstance().getCurrentSession().getLeadsEncounterDao();
            leads.deleteAll();

            TaskManager.getInstance().moveToFront(new LeadsSyncTask(HomeRun.EVENT));
            UploadTaskService.start(main.get());
            List<LeadsEncounter> synced = leads.loadAll();
            for (int i = 0; i < 40 && synced.isEmpty(); i++) {
                Launcher.follow(main.get(), 1);
                synced = leads.loadAll();
            }
            assertEquals("Jane Doe", synced.get(0).getName());
        } finally {
            server.stop();
        }
    }
}
