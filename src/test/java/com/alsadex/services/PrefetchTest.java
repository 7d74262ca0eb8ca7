/*
 * Checks the prefetch at start. The event's download queue holds one wanted file and one marked
 * unwanted, and a cached copy of the unwanted file is created beforehand. After the app starts,
 * the wanted file must be cached at full size, the unwanted copy deleted and the queue emptied.
 */
package com.alsadex.services;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.dao.DownloadDao;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.models.Download;
import com.alsadex.utils.FileUtils;
import com.alsadex.modules.home.HomeRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import eventserver.EventServer;

import static org.junit.Assert.assertEquals;

/** At start the event's queued files are fetched into the cache, and files no longer wanted are dropped. */
@RunWith(RobolectricTestRunner.class)
public class PrefetchTest {

    private EventServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        server = HomeRun.server();
        // Read after the server starts, so the queued URLs are built on the base URL in use for
        // this run.
        base = System.getProperty("alsadex.api.url");
    }

    @After
    public void stopServer() {
        Launcher.closeAll();
        HomeRun.stop(server);
    }

    @Test
    public void startFetchesQueuedFilesAndDropsUnwantedOnes() throws Exception {
        Application.getInstance().setCurrentEventId(5368);
        EventDataLoader.getInstance().initDatabase(5368);
        EventDataLoader.getInstance().loadOnLaunch(5368);
        DownloadDao downloads = Application.getInstance().getSession(5368).getDownloadDao();
        String wanted = base + "/files/cow.png";
        String unwanted = base + "/files/goat.png";
        downloads.insert(new Download(wanted));
        // The second argument, false, marks this entry as the unwanted one whose cached file must
        // disappear.
        downloads.insert(new Download(unwanted, false));
        File cachedUnwanted = FileUtils.getCacheFile(Application.getInstance(), unwanted);
        // Creating the cached file before start gives the prefetch something to delete.
        cachedUnwanted.createNewFile();

        Launcher.follow(Launcher.start(), 20);
        // The cached file must be exactly as long as the bundled image, showing that the whole
        // file was fetched.
        assertEquals(new File("src/main/res/raw/cow.png").length(), FileUtils.getCacheFile(Application.getInstance(), wanted).length());
        assertEquals(false, cachedUnwanted.exists());
        // Both entries, wanted or not, leave the queue once handled.
        assertEquals(0, downloads.count());
    }
}
