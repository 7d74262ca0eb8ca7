/*
 * Loads event documents into the database and checks the result against the document itself: the
 * bundled event goes through EventDataLoader, and two small inline documents go straight through
 * EventMapper. Each test reads the DAO session of the same event id, which also picks the stored
 * version that the first and last tests check.
 */
package com.alsadex.eventinit;

import com.alsadex.Application;
import com.alsadex.dao.DaoSession;
import com.alsadex.jfhod.R;
import com.alsadex.mappers.exception.V4ServerException;
import com.alsadex.mappers.sync.EventMapper;
import com.alsadex.models.HomeButton;
import com.alsadex.utils.JsonUtils;
import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** An event document of the shape the mappers read goes into a fresh database. */
@RunWith(RobolectricTestRunner.class)
public class EventDataLoaderTest {

    /**
     * Event id of the bundled document read from R.raw.eventv4_5368; the inline tests reuse it for
     * their session.
     */
    private static final long EVENT = 5368L;

    /**
     * Module entries may be one object or an array of them; this turns either into a list, and a
     * missing node into an empty one, so the loops below work on both shapes.
     */
    private static Iterable<JsonNode> each(JsonNode node) {
        List<JsonNode> out = new ArrayList<>();
        if (node != null && node.isArray()) {
            node.forEach(out::add);
        } else if (node != null) {
            out.add(node);
        }
        return out;
    }

    /** The bundled event: every module, visible button and entity of the document is found where the screens look. */
    @Test
    public void bundledEventFillsAFreshDatabase() throws Exception {
        Application app = Application.getInstance();
        // The database is filled first; the raw document is then parsed separately, only to
        // compute the expected values.
        assertTrue(EventDataLoader.getInstance().initDatabase(EVENT));
        JsonNode doc = JsonUtils.getMapper().readTree(app.getResources().openRawResource(R.raw.eventv4_5368));
        JsonNode modules = doc.get("modules");
        DaoSession session = app.getSession(EVENT);

        List<Long> shown = new ArrayList<>();
        for (HomeButton button : MenuManager.getInstance().getHomeButtons()) {
            shown.add(button.getId());
        }
        List<Long> visible = new ArrayList<>();
        for (JsonNode button : modules.get("menu").get("buttons")) {
            if (button.path("isVisible").asBoolean()) {
                visible.add(button.get("id").asLong());
            }
        }
        // List equality checks order as well as content, so the home screen must show the visible
        // buttons in the document's order and no others.
        assertEquals(visible, shown);
        for (JsonNode lns : each(modules.get("lns"))) {
            // Keys differ by module type: LNS modules and media are read by id, while LNS
            // entities, maps and plans are read by _id.
            assertNotNull(session.getLnsModuleDao().load(lns.get("id").asText()));
            for (JsonNode entity : lns.get("elements").get("list")) {
                assertNotNull(session.getLnsEntityDao().load(entity.get("_id").asText()));
            }
        }
        for (JsonNode map : each(modules.get("map"))) {
            assertNotNull(session.getMapModuleDao().load(map.get("_id").asText()));
            for (JsonNode plan : map.get("elements").get("list")) {
                assertNotNull(session.getPlanDao().load(plan.get("_id").asText()));
            }
        }
        for (JsonNode media : each(modules.get("media-legacy"))) {
            assertNotNull(session.getMediaModuleDao().load(media.get("id").asText()));
            for (JsonNode item : media.get("medias").get("list")) {
                assertNotNull(session.getMediaDao().load(item.get("id").asText()));
            }
        }
        assertEquals(doc.get("infos").get("name").asText(), app.getCurrentEvent().getName());
        // The stored version must equal the document's version field.
        assertEquals(doc.get("version").asInt(), app.getEventVersionV4(EVENT));
    }

    /** Each structure of the registration keeps its own fields. */
    @Test
    public void everyRegistrationStructureKeepsItsFields() throws Exception {
        String json = "{\"version\":2,\"infos\":{\"authentication\":{\"registration\":{\"structures\":["
                + "{\"_id\":\"visitor\",\"fields\":[{\"fdid\":\"firstname\"}]},{\"_id\":\"press\",\"fields\":[{\"fdid\":\"media\"}]}]}}}}";
        DaoSession session = Application.getInstance().getSession(EVENT);
        new EventMapper(json.length(), session, EVENT, false).parse(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
        // Two structures with one field each: a count of 2 shows the second structure's field did
        // not replace the first's.
        assertEquals(2, session.getAuthFieldDao().count());
    }

    /** A document carrying an error is refused as a whole: the exception reaches the caller and nothing stays behind. */
    @Test
    public void errorDocumentLeavesNothingBehind() throws Exception {
        String json = "{\"version\":2,\"modules\":{\"lns\":{\"id\":\"x\",\"tp\":\"news\",\"name\":\"News\",\"settings\":{}}},"
                + "\"error\":{\"code\":500,\"devMsge\":\"server_error\",\"usrMsge\":\"Try later\"}}";
        DaoSession session = Application.getInstance().getSession(EVENT);
        try {
            new EventMapper(json.length(), session, EVENT, false).parse(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
            // Reached only if parse returns normally, which the test treats as a failure.
            fail();
        } catch (V4ServerException e) {
            assertEquals("Try later", e.getUserMessage());
        }
        // The lns module comes before the error in the document, so a count of 0 shows it was not
        // kept; the stored version stays 0 as well.
        assertEquals(0, session.getLnsModuleDao().count());
        assertEquals(0, Application.getInstance().getEventVersionV4(EVENT));
    }
}
