/*
 * Test helper that brings up the bundled event the way the start does and then drives its home
 * screen. server() starts a local EventServer and points the app at it through two system
 * properties, and stop() clears them again. open() runs the event loader for EVENT and builds
 * GEMainActivity with that id. press, click, find and await then act on the views of the resulting
 * home. The static last controller is shared across tests and is unregistered from the bus at the
 * next open(). Expected order: server first when the network is needed, then open, then press or
 * logIn.
 */
package com.alsadex.modules.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alsadex.Application;
import com.alsadex.Launcher;
import com.alsadex.Ui;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.jfhod.R;
import com.alsadex.models.HomeButton;
import com.alsadex.modules.basic.GEMainActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;

import eventserver.EventServer;
import org.robolectric.android.controller.ActivityController;

/** Runs the bundled event 5368 as the start leaves it: the event loaded, GEMainActivity on its home, home buttons pressed. */
public final class HomeRun {

    /**
     * Id of the bundled event. open() loads it and passes it as key_event_id, and tests use it to
     * reach its DAO session.
     */
    public static final long EVENT = 5368;

    /** The home of the last test, taken off the bus by the next one so that it hears no more events (the bus outlives a test). */
    private static ActivityController<GEMainActivity> last;

    private HomeRun() {
    }

    /** Starts the event server replacement on a free port, serving the bundled event, and points the app at it. */
    public static EventServer server() throws IOException {
        // The relative path resolves against the working directory, so it only finds the data when
        // tests run from the directory holding src.
        return server(new File("src/main/res/raw"));
    }

    /** Starts the event server replacement on a free port, serving a data folder, and points the app at it. */
    public static EventServer server(File dataDir) throws IOException {
        // Port 0 lets the server pick a free port, which is read back through getPort, so runs do
        // not fight over a fixed port.
        EventServer server = EventServer.start(0, dataDir);
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getPort();
        System.setProperty("alsadex.api.url", base);
        System.setProperty("alsadex.gapi.url", base + "/v1.2");
        return server;
    }

    /** Stops the server and points the app back at its default addresses. */
    public static void stop(EventServer server) {
        // These properties are process-wide and outlive a test. Every server() call must therefore
        // be paired with stop(), or later tests would call a dead port.
        System.clearProperty("alsadex.api.url");
        System.clearProperty("alsadex.gapi.url");
        server.stop();
    }

    /** Loads the bundled event as the init service does, then opens the home as the splash does. */
    public static ActivityController<GEMainActivity> open() throws Exception {
        if (last != null) {
            // last holds the home from the previous open(), so this step also runs on a second
            // open within the same test, as LeadsTest does.
            EventBus.a().b(last.get());
        }
        // The loader's three calls run in this fixed order for EVENT before any activity exists,
        // so the home is built on freshly loaded event data each time.
        EventDataLoader.getInstance().resetEvent(EVENT);
        EventDataLoader.getInstance().initDatabase(EVENT);
        EventDataLoader.getInstance().loadOnLaunch(EVENT);
        Intent intent = new Intent(Application.getInstance(), GEMainActivity.class);
        intent.putExtra("key_event_id", EVENT);
        // setup() takes the activity through create, start, resume and visible. Three follow steps
        // then let queued work finish so the home fragment is in place.
        ActivityController<GEMainActivity> main = Robolectric.buildActivity(GEMainActivity.class, intent).setup();
        Launcher.follow(main.get(), 3);
        // The controller is stored only after setup succeeds, so a failed open leaves the previous
        // controller to be unregistered next time.
        last = main;
        return main;
    }

    /** Presses the home button of a module type; returns the activity in front then, null when the home has no such button. */
    public static Activity press(GEMainActivity main, String module) {
        // This relies on the home fragment carrying the tag "home". If no fragment has that tag,
        // the next line fails on null.
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("home");
        AdapterView<?> buttons = home.getScrollableView();
        for (int i = 0; i < buttons.getCount(); i++) {
            Object item = buttons.getItemAtPosition(i);
            // Items that are not a HomeButton are skipped, and the first button whose module
            // matches wins. The click passes a null view with the position as its id.
            if (item instanceof HomeButton && module.equals(((HomeButton) item).getModule())) {
                buttons.performItemClick(null, i, i);
                // Returns the activity in front after five follow steps. This is main itself when
                // the module opens as a fragment on the home.
                return Launcher.follow(main, 5);
            }
        }
        // Null only when no button matches. Callers that ignore the return value see no failure
        // here.
        return null;
    }

    /** Signs in from the profile module with the event server's visitor account; the profile then shows its name. */
    public static void logIn(GEMainActivity main) {
        press(main, "profile");
        // click's result is ignored. If no visible "Sign in" exists, the failure surfaces later as
        // await's timeout.
        click(main.getWindow().getDecorView(), "Sign in");
        Launcher.follow(main, 3);
        submitLogin(main, "visitor@example.org", "demo-visitor");
        await(main, "Vera Visitor");
    }

    /** Fills the profile's sign-in page and sends it. */
    public static void submitLogin(GEMainActivity main, String email, String password) {
        ((EditText) main.findViewById(R.id.profile_login_email)).setText(email);
        ((EditText) main.findViewById(R.id.profile_login_password)).setText(password);
        // The fields are filled before the button is clicked, because the click sends whatever
        // they hold at that moment.
        main.findViewById(R.id.profile_login_button).performClick();
    }

    /** Lets the app run until the activity shows a text. */
    public static void await(Activity activity, String text) {
        // Runs up to 200 single steps and stops early once the text shows. The check after the
        // loop lists all visible texts, so a timeout explains itself.
        for (int i = 0; i < 200 && !Ui.texts(activity).contains(text); i++) {
            Launcher.follow(activity, 1);
        }
        if (!Ui.texts(activity).contains(text)) {
            throw new AssertionError("no \"" + text + "\" in " + Ui.texts(activity));
        }
    }

    /** The first view of a type under a view. */
    public static View find(View root, Class<? extends View> type) {
        // Searches depth-first and in pre-order: the root is tested before its children, and
        // children go in index order. The outermost, first match is therefore returned.
        if (type.isInstance(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the visible view showing a text; returns whether there was one. */
    public static boolean click(View root, String text) {
        // An invisible view hides its whole subtree, so nothing under a GONE or INVISIBLE view is
        // ever clicked.
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        // The match is exact and case-sensitive on the whole text, and only the first matching
        // view is clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A camera frame showing a QR code of the text. */
    public static Bitmap qrFrame(String text) throws Exception {
        // Encodes the text into a 300 by 300 matrix. Each set cell becomes a black pixel and every
        // other cell a white one, giving a frame the scanner can decode.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap frame = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }
}
