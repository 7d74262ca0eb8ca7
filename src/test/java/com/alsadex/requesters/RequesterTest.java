/*
 * Checks that the requesters follow the base URLs set through system properties. A local
 * HttpServer on a free port answers the v4 event data, the older event document and the
 * add-by-code endpoint, and logs each request URI. The properties point at it before each test and
 * are cleared after. One test loads an event with no bundled data and reads the stored entities
 * back. The other adds events by code and reads the outcome from objects received through onEvent
 * and from the launcher provider.
 */
package com.alsadex.requesters;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.lns.data.EventsLauncherModuleProvider;
import com.alsadex.modules.eventslauncher.AddEventByCodeTask;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The base-URL setting points the requesters at a server, whose answers reach the app's readers. */
@RunWith(RobolectricTestRunner.class)
public class RequesterTest {

    /**
     * An error body in the API's shape, with the code and both messages at the top level and again
     * under error.
     */
    private static final String ERROR = "{\"code\":403,\"devMsge\":\"unknown_event\",\"usrMsge\":\"Unknown event\","
            + "\"error\":{\"code\":403,\"devMsge\":\"unknown_event\",\"usrMsge\":\"Unknown event\"}}";
    /**
     * A minimal v4 event document: version 4, one visible menu button leading to an lns module
     * with one element, which is enough for every store checked below.
     */
    private static final String EVENT = "{\"version\":4,\"infos\":{\"id\":777,\"name\":\"Remote Fair\"},"
            + "\"modules\":{\"menu\":{\"buttons\":[{\"id\":1,\"title\":\"News\",\"module\":\"lns\",\"moduleId\":\"news\",\"prio\":1,\"isVisible\":true}]},"
            + "\"lns\":{\"id\":\"news\",\"tp\":\"news\",\"name\":\"News\",\"isAvailable\":true,\"settings\":{},"
            + "\"elements\":{\"list\":[{\"_id\":\"n1\",\"name\":\"Doors open\"}]}}}}";

    private HttpServer server;
    /**
     * Written from the server's handler threads and read on the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Every object received through onEvent; message() searches it by class name.
     */
    private final List<Object> posted = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below to build the base
        // URLs.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            String path = exchange.getRequestURI().getPath();
            int status = 200;
            String body;
            // Routing uses the path alone, so query parameters never change the answer, while the
            // full URI with its query is what gets logged.
            if (path.equals("/v1.2/events/777/data")) {
                body = EVENT;
            } else if (path.equals("/event/777")) {
                body = "{\"info_event\":{},\"info\":{\"descname\":\"About\",\"desc\":\"<p>Remote</p>\",\"partners\":[]}}";
            } else if (path.equals("/v1.2/events/partial")) {
                // The add-by-code endpoint knows only the code GOOD; any other code gets status
                // 403 with the error body.
                boolean known = uri.contains("code=GOOD");
                status = known ? 200 : 403;
                body = known ? "{\"id\":901,\"name\":\"Side Show\"}" : ERROR;
            } else {
                status = 404;
                body = "{}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length is declared before the body is written and must be the byte count, not
            // the character count, or the response is cut short or left hanging.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        // The gapi base carries the /v1.2 prefix while the api base is the bare server root,
        // matching the two path families routed above.
        System.setProperty("alsadex.gapi.url", base + "/v1.2");
        System.setProperty("alsadex.api.url", base);
        EventBus.a().a(this);
    }

    @After
    public void stopServer() {
        EventBus.a().b(this);
        System.clearProperty("alsadex.gapi.url");
        System.clearProperty("alsadex.api.url");
        // A delay of 0 closes the server at once instead of waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Keeps every object handed to it, so a test can find one by simple class name without
     * importing its type.
     */
    public void onEvent(Object event) {
        posted.add(event);
    }

    /** An event with no bundled data is fetched from the configured servers (v4 and v3 documents) and stored. */
    @Test
    public void eventIsFetchedFromTheConfiguredServer() throws Exception {
        assertTrue(EventDataLoader.getInstance().initDatabase(777L));
        assertTrue(EventDataLoader.getInstance().loadOnLaunch(777L));
        // The request log proves the data came from the local server at the v4 path, with the
        // event id as a query parameter.
        assertTrue(requests.toString(), requests.stream().anyMatch(r -> r.startsWith("/v1.2/events/777/data?") && r.contains("eventId=777")));
        DaoSession session = Application.getInstance().getSession(777L);
        assertEquals("Doors open", session.getLnsEntityDao().load("n1").getName());
        assertNotNull(session.getHomeButtonDao().load(1L));
        // The stored event version equals the version field of the served document.
        assertEquals(4, Application.getInstance().getEventVersionV4(777L));
        assertEquals("<p>Remote</p>", session.getInfoDao().loadAll().get(0).getDesc());
    }

    /** An error body of the API's shape becomes the app's own exception: an unknown code reads "Wrong code". */
    @Test
    public void errorBodyReachesTheErrorReader() throws Exception {
        EventsLauncherModuleProvider launcher = new EventsLauncherModuleProvider(5368L, "launcher");
        // The task is run directly, so it finishes before the assertion; the code BAD takes the
        // 403 path above.
        new AddEventByCodeTask(launcher, "BAD", null).run();
        assertEquals("Wrong code", message("EventAddErrorEvent"));
        new AddEventByCodeTask(launcher, "GOOD", null).run();
        assertEquals("Side Show", launcher.listExternalEvents().get(0).getName());
    }

    /**
     * Returns the getMessage value of the first received object whose simple class name matches,
     * or null if none arrived. Reflection keeps that event class unimported, and setAccessible
     * allows a getter that is not public.
     */
    private String message(String type) throws Exception {
        for (Object event : posted) {
            if (event.getClass().getSimpleName().equals(type)) {
                Method getter = event.getClass().getMethod("getMessage");
                getter.setAccessible(true);
                return (String) getter.invoke(event);
            }
        }
        return null;
    }
}
