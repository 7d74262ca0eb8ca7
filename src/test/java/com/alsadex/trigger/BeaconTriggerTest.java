package com.alsadex.trigger;

import android.content.Intent;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.dao.DaoSession;
import com.alsadex.models.BeaconModule;
import com.alsadex.models.BeaconTrigger;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.home.HomeRun;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BeaconTriggerTest {

    /** The beacon 100:7 comes in range; returns what the app opened then. */
    private static Intent range(BeaconServiceImpl service) {
        Beacon beacon = new Beacon.Builder().setId1("E2C56DB5-DFFB-48D2-B050-D0F5A71096E0").setId2("100").setId3("7").build();
        service.rangeNotifier.didRangeBeaconsInRegion(Collections.singletonList(beacon),
                new Region("test", Identifier.parse("E2C56DB5-DFFB-48D2-B050-D0F5A71096E0"), null, null));
        Intent opened = null;
        for (int i = 0; i < 20 && opened == null; i++) {
            Launcher.settle();
            opened = shadowOf(Application.getInstance()).getNextStartedActivity();
        }
        return opened;
    }

    @Test
    public void beaconInRangeFiresItsTrigger() throws Exception {
        HomeRun.open();
        shadowOf(Application.getInstance()).clearNextStartedActivities();
        // a beacon rule as the event's beacon module brings it
        DaoSession session = Application.getInstance().getCurrentSession();
        BeaconModule module = new BeaconModule();
        module.setId(1L);
        session.getBeaconModuleDao().insert(module);
        BeaconTrigger trigger = new BeaconTrigger();
        trigger.setId("welcome");
        trigger.setModuleId(1L);
        trigger.setEventId(HomeRun.EVENT);
        trigger.setTriggerAction("beacon(100:7)&countLT(1)");
        trigger.setTriggerCount("");
        trigger.setActions(Arrays.asList("guri://lns/list?module=exhibitors"));
        trigger.setCurrentCount(0);
        trigger.setLastTriggerTimestamp(0L);
        session.getBeaconTriggerDao().insert(trigger);

        BeaconServiceImpl service = new BeaconServiceImpl();
        for (int i = 0; i < 40 && service.handler == null; i++) {
            Thread.sleep(50);
        }
        service.scheduleRefresh(HomeRun.EVENT);
        Intent opened = range(service);
        assertEquals(GEMainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("guri://lns/list?module=exhibitors", opened.getDataString());
        session.clear();
        assertEquals(Integer.valueOf(1), session.getBeaconTriggerDao().load("welcome").getCurrentCount());
        // countLT(1): the rule fires once
        assertNull(range(service));
        service.handler.getLooper().quit();
    }
}
