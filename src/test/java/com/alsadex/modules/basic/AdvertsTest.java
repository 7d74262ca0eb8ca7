package com.alsadex.modules.basic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.dao.DaoSession;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.jfhod.R;
import com.alsadex.models.Advert;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.models.AdvertConfig;
import com.alsadex.modules.credits.CreditsFragment;
import com.alsadex.modules.start.StartTest;
import com.alsadex.modules.home.HomeRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import eventserver.EventServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4: a module screen shows the advert configured for it, and a tap opens the advert's link. */
@RunWith(RobolectricTestRunner.class)
public class AdvertsTest {

    private EventServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HomeRun.server();
        base = System.getProperty("alsadex.api.url");
    }

    @After
    public void stopServer() {
        Launcher.closeAll();
        HomeRun.stop(server);
    }

    @Test
    public void moduleScreenShowsItsAdvertAndTapOpensTheLink() throws Exception {
        Application.getInstance().setCurrentEventId(5368);
        EventDataLoader.getInstance().initDatabase(5368);
        EventDataLoader.getInstance().loadOnLaunch(5368);
        DaoSession session = Application.getInstance().getSession(5368);
        AdvertCampaign campaign = new AdvertCampaign();
        campaign.setId("acme");
        campaign.setName("Acme");
        campaign.setTargetType("url");
        campaign.setTarget("https://www.example.org/acme");
        campaign.setSrc(base + "/files/cow.png");
        session.getAdvertCampaignDao().insert(campaign);
        AdvertConfig config = new AdvertConfig();
        config.setModule("credits");
        config.setLoc("BOT");
        session.getAdvertConfigDao().insert(config);
        Advert advert = new Advert();
        advert.setConfigId(config.getId());
        advert.setCampaignId("acme");
        advert.setRotate(3);
        advert.setTime(-1);
        session.getAdvertDao().insert(advert);

        Activity main = Launcher.start();
        StartTest.clickHomeButton(main, "About");
        Launcher.follow(main, 40);
        assertTrue(StartTest.top(main) instanceof CreditsFragment);
        View bottom = StartTest.top(main).getView().findViewById(R.id.imageView_adv_bottom);
        assertEquals(View.VISIBLE, bottom.getVisibility());
        assertEquals(View.GONE, StartTest.top(main).getView().findViewById(R.id.imageView_adv_top).getVisibility());

        bottom.performClick();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.example.org/acme", link.getDataString());
    }
}
