/*
 * Checks beacon triggers. After home opens, a scanner service is created and fed ranging results
 * directly through its range notifier. A beacon whose major and minor match a rule of the bundled
 * event opens that rule's module link in the main activity and raises the rule's stored count. An
 * unknown beacon opens nothing. The same beacon a second time also opens nothing, because the rule
 * may fire only once.
 */
package com.alsadex.trigger;

import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.dao.DaoSession;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeaconTriggerTest {

    /** A beacon of the event's region (its major:minor) comes in range; returns what the app opened then. */
    private static Intent range(BeaconServiceImpl service, String major, String minor) {
        // Only the three identifiers are set, and the first must equal the region's identifier so
        // the beacon falls inside the region passed below.
        Beacon beacon = new Beacon.Builder().setId1("E2C56DB5-DFFB-48D2-B050-D0F5A71096E0").setId2(major).setId3(minor).build();
        service.rangeNotifier.didRangeBeaconsInRegion(Collections.singletonList(beacon),
                new Region("test", Identifier.parse("E2C56DB5-DFFB-48D2-B050-D0F5A71096E0"), null, null));
        Intent opened = null;
        // A beacon opens its activity later, not at once, so the loop polls the started-activity
        // queue for up to 20 settles and returns null if nothing started.
        for (int i = 0; i < 20 && opened == null; i++) {
            Launcher.settle();
            opened = shadowOf(Application.getInstance()).getNextStartedActivity();
        }
        return opened;
    }

    @Test
    public void bundledRuleFiresOnceForItsBeaconAndAnUnknownBeaconDoesNothing() throws Exception {
        HomeRun.open();
        // Activities started while opening home are cleared, so the polling sees only what a
        // beacon causes.
        shadowOf(Application.getInstance()).clearNextStartedActivities();
        // the scanner loads the rules of the bundled event's beacon module when it starts
        BeaconServiceImpl service = new BeaconServiceImpl();
        // The service sets handler once it has loaded its rules; this waits up to 40 sleeps of 50
        // ms, about two seconds, before any ranging.
        for (int i = 0; i < 40 && service.handler == null; i++) {
            Thread.sleep(50);
        }
        // A known major with an unmatched minor must not fire.
        assertNull(range(service, "100", "99"));
        Intent opened = range(service, "100", "7");
        assertEquals(GEMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("guri://lns/list?module=exhibitors", opened.getDataString());
        DaoSession session = Application.getInstance().getCurrentSession();
        // Clearing the session's cache makes the load below read the count from the database
        // instead of from a cached entity.
        session.clear();
        assertEquals(Integer.valueOf(1), session.getBeaconTriggerDao().load("welcome").getCurrentCount());
        // countLT(1): the rule fires once
        assertNull(range(service, "100", "7"));
        // Quitting the handler's looper stops the service's thread so it does not outlive the
        // test.
        service.handler.getLooper().quit();
    }
}
