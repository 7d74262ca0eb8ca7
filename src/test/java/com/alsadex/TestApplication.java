package com.alsadex;

import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

/**
 * The app as each test starts it, as in a new process: no event data cached by an earlier test's singletons, and no
 * earlier test's Application still listening on the bus. Robolectric uses Test + the manifest's application class.
 */
public class TestApplication extends Application {

    @Override
    public void onCreate() {
        if (getInstance() != null) {
            EventBus.a().b(getInstance());
        }
        resetEventData();
        super.onCreate();
    }
}
