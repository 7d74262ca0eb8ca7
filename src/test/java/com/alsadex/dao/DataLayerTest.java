/*
 * Tests the event database the app opens for one event, the entities its DAOs store and the
 * queries its screens use. Helpers find every DAO of a session by reflection, fill any entity with
 * sample values derived from each property's position, and read fields through the class
 * hierarchy. The query tests first parse a bundled JSON fixture into the event's session with
 * EventMapper. They then call the list loader and the category, map, media and note queries and
 * compare the names or columns returned.
 */
package com.alsadex.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsadex.Application;
import com.alsadex.lns.data.LnsModuleQueries;
import com.alsadex.lns.data.MapSource;
import com.alsadex.lns.data.MediaSource;
import com.alsadex.mappers.sync.EventMapper;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsSort;
import com.alsadex.models.Media;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.modules.lns.LnsNoteManager;
import com.alsadex.modules.lns.list.loaders.EventCursorLoader;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The event database as the app opens it, its tables and the entities its jobs store. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * The same event id as Ui.EVENT; the database file name checked below contains it.
     */
    private static final long EVENT = 5368L;

    /**
     * Every public no-argument getter named get…Dao is taken as a DAO, so a DAO added to
     * DaoSession is covered without changing the tests.
     */
    private static List<AbstractDao<?, ?>> allDaos(DaoSession session) throws Exception {
        List<AbstractDao<?, ?>> daos = new ArrayList<>();
        for (Method m : DaoSession.class.getMethods()) {
            if (m.getName().startsWith("get") && m.getName().endsWith("Dao") && m.getParameterTypes().length == 0) {
                daos.add((AbstractDao<?, ?>) m.invoke(session));
            }
        }
        return daos;
    }

    /** The event's own database file, opened as the app opens it, has a table with every column of every DAO. */
    @Test
    public void freshDatabaseHasEveryTableWithEveryColumn() throws Exception {
        DaoSession session = Application.getInstance().getSession(EVENT);
        SQLiteDatabase db = session.getDatabase();
        assertTrue(db.getPath().endsWith("alsadex5368.db"));
        for (AbstractDao<?, ?> dao : allDaos(session)) {
            // Each DAO's table is queried by its table name, and the cursor is closed at once
            // because only running the statement matters.
            db.rawQuery("SELECT '" + String.join("','", dao.getAllColumns()) + "' FROM " + dao.getTablename(), null).close();
        }
        assertEquals(DaoMaster.SCHEMA_VERSION, db.getVersion());
    }

    /** Every kind of entity comes back from its table with the values it was stored with. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void everyEntityKindRoundTrips() throws Exception {
        DaoMaster master = Application.getInstance().getDaoMaster(EVENT);
        List<String> faults = new ArrayList<>();
        for (AbstractDao dao : allDaos(master.newSession())) {
            // The entity class is the first type argument of the DAO's generic superclass,
            // AbstractDao<T, K> giving T; it must have a no-argument constructor.
            Class<?> type = (Class<?>) ((ParameterizedType) dao.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            Object entity = type.newInstance();
            // Every property, including the key, gets its sample, so the key is known before the
            // insert.
            for (Property p : dao.getProperties()) {
                set(entity, p.name, sample(p, type));
            }
            try {
                dao.insert(entity);
                // A DAO without a primary-key property is read back by its id field.
                Object key = get(entity, dao.getPkProperty() == null ? "id" : dao.getPkProperty().name);
                // The reload goes through a session with no identity scope, so the entity is
                // really read from the table and not handed back from the first session's cache.
                Object back = ((AbstractDao) master.newSession(de.greenrobot.dao.identityscope.IdentityScopeType.None).getDao(type)).load(key);
                for (Property p : dao.getProperties()) {
                    Object want = sample(p, type);
                    // Byte arrays are compared by content through Arrays.toString, the same form
                    // get returns.
                    want = want instanceof byte[] ? Arrays.toString((byte[]) want) : want;
                    Object got = get(back, p.name);
                    // Values are compared as strings, so a boxed Long 3000 and a long 3000 match,
                    // and a null read back shows as "null".
                    if (!String.valueOf(want).equals(String.valueOf(got))) {
                        faults.add(type.getSimpleName() + "." + p.name + ": " + want + " -> " + got);
                    }
                }
            } catch (Exception e) {
                // An entity kind that cannot be stored or loaded is recorded instead of thrown, so
                // one run reports every failing kind.
                faults.add(type.getSimpleName() + ": " + e);
            }
        }
        // Joining the entries into one string makes a failure print all of them, one per line.
        assertEquals("", String.join("\n", faults));
    }

    private static void loadTestEvent() throws Exception {
        // The try closes the resource stream once EventMapper has parsed it into the event's
        // session.
        try (InputStream in = DataLayerTest.class.getResourceAsStream("/event_test.json")) {
            new EventMapper(4000, Application.getInstance().getSession(EVENT), EVENT, false).parse(in);
        }
    }

    private static List<String> column(Cursor c, String name) {
        // Fails when the cursor has no column of that name.
        return column(c, c.getColumnIndexOrThrow(name));
    }

    /**
     * Reads from the cursor's current position to the end and then closes it, so each cursor can
     * be read only once.
     */
    private static List<String> column(Cursor c, int index) {
        List<String> out = new ArrayList<>();
        while (c.moveToNext()) {
            out.add(c.getString(index));
        }
        c.close();
        return out;
    }

    /**
     * Reads each item's name field by reflection, so one helper serves categories, media and
     * plans; a null name becomes "null".
     */
    private static List<String> names(List<?> items) throws Exception {
        List<String> out = new ArrayList<>();
        for (Object item : items) {
            out.add(String.valueOf(get(item, "name")));
        }
        return out;
    }

    /**
     * Without a category, the exhibitor module "exh" is used, otherwise the category's own module;
     * the sort is loaded from the fixture by its id.
     */
    private static List<String> listed(String keyword, LnsCategory category, String sortId) {
        LnsSort sort = Application.getInstance().getSession(EVENT).getLnsSortDao().load(sortId);
        return column(new EventCursorLoader(Application.getInstance(), EVENT, category == null ? "exh" : category.getIdModule(), keyword, null,
                category, false, false, sort, false, null, null).loadCursor(), "NAME");
    }

    /** The list screen's loader: sort, keyword on the name, category; the filter's categories with counts, empty ones left out. */
    @Test
    public void listQueriesSortSearchAndFilter() throws Exception {
        loadTestEvent();
        DaoSession session = Application.getInstance().getSession(EVENT);
        // The expected order puts lower-case "alpha Bakery" before "Mecha Bread", which a plain
        // binary order would not, so the exh-az sort ignores case.
        assertEquals(Arrays.asList("alpha Bakery", "Mecha Bread", "Zeta Robots"), listed(null, null, "exh-az"));
        // The keyword BREAD in upper case still finds "Mecha Bread", so the name search ignores
        // case as well.
        assertEquals(Arrays.asList("Mecha Bread"), listed("BREAD", null, "exh-az"));
        assertEquals(Arrays.asList("Mecha Bread", "Zeta Robots"), listed(null, session.getLnsCategoryDao().load("cat-a"), "exh-az"));
        List<LnsCategory> categories = new LnsModuleQueries(EVENT, "exh").loadCategories(null, null);
        // Only two categories come back, Tech before Food, and Tech counts two entities;
        // categories without entities are left out.
        assertEquals(Arrays.asList("Tech", "Food"), names(categories));
        assertEquals(Integer.valueOf(2), categories.get(0).getCount());
    }

    /** An agenda's date category splits into the event's days, each counting its sessions. */
    @Test
    public void dateCategoriesCountSessionsPerDay() throws Exception {
        loadTestEvent();
        LnsCategory days = Application.getInstance().getSession(EVENT).getLnsCategoryDao().load("ag-days");
        // Passing the date category's id together with the category splits it into one category
        // per day.
        List<LnsCategory> dayCategories = new LnsModuleQueries(EVENT, "ag").loadCategories("ag-days", days);
        assertEquals(2, dayCategories.size());
        // The first day counts two sessions and the second one, and the first day's list is
        // Keynote then Panel in ag-date order.
        assertEquals(Integer.valueOf(2), dayCategories.get(0).getCount());
        assertEquals(Integer.valueOf(1), dayCategories.get(1).getCount());
        assertEquals(Arrays.asList("Keynote", "Panel"), listed(null, dayCategories.get(0), "ag-date"));
    }

    /** The map's booth search (raw SQL by column position) and the media screens' category and type queries. */
    @Test
    public void mapAndMediaQueries() throws Exception {
        loadTestEvent();
        MapSource map = new MapSource(EVENT, "map1");
        // An empty search returns every booth row; position 5 holds the entity name, null for a
        // booth without an entity.
        assertEquals(Arrays.asList("Zeta Robots", null), column(map.searchBooths(""), 5));
        // The upper-case search still finds the Zeta booth, and position 2 of its row holds the
        // booth label.
        assertEquals(Arrays.asList("A1"), column(map.searchBooths("ZETA"), 2));
        assertTrue(MapSource.hasLnsEntities(EVENT));
        // Of the two entity ids given, only one has a location on plan hall-a.
        assertEquals(1, map.listMapLocations("hall-a", new String[]{"e1", "e2"}).size());

        MediaSource media = new MediaSource(EVENT, "med");
        assertEquals(Arrays.asList("picture", "movie"), media.listMediaTypes());
        assertEquals(Arrays.asList("Day 1"), names(media.listCategories("picture")));
        List<Media> pictures = media.listMedia("mc1", "picture");
        assertEquals(Arrays.asList("Goat", "Cow"), names(pictures));
        // A null category lists the media of that type across all categories.
        assertEquals(Arrays.asList("Talk"), names(media.listMedia(null, "movie")));
    }

    /** My visit: a favourite, a written note and a photo are stored and found by the visit's queries; a deleted note is gone. */
    @Test
    public void myVisitNotesAreStoredAndQueried() throws Exception {
        loadTestEvent();
        DaoSession session = Application.getInstance().getSession(EVENT);
        LnsNoteManager notes = new LnsNoteManager(EVENT);
        LnsEntity zeta = session.getLnsEntityDao().load("e1");
        notes.setFavorite(zeta, true);
        notes.saveWrittenNote(zeta, null, "Ask for a demo");
        notes.addPhoto(session.getLnsEntityDao().load("e2"), "file:///photo.jpg");

        LnsModuleQueries queries = new LnsModuleQueries(EVENT, "exh");
        assertEquals(1, queries.countVisitedEntities());
        List<MvLnsWrittenNote> written = LnsModuleQueries.loadWrittenNotes(EVENT, "e1");
        assertEquals("Ask for a demo", written.get(0).getWrittenNote());
        assertEquals(1, LnsModuleQueries.loadPhotoNotes(EVENT, "e2").size());
        assertEquals(Arrays.asList("Exhibitors"), names(queries.loadVisitedModules()));
        assertEquals(Arrays.asList("alpha Bakery", "Zeta Robots"), column(queries.queryEntityCursor("exh"), "NAME"));
        assertEquals(2, LnsModuleQueries.loadUpdatedEntities(EVENT, 0L).size());
        assertEquals(Arrays.asList("Hall A"), names(MapSource.listFavoritePlans(EVENT)));
        // getFavoriteLnsIds returns an array, turned into a list to compare; only the favourite e1
        // is on plan hall-a.
        assertEquals(Arrays.asList("e1"), Arrays.asList(MapSource.getFavoriteLnsIds(EVENT, "hall-a")));

        notes.deleteWrittenNote(written.get(0));
        // Deleting the note through the manager removes it from what loadWrittenNotes reads.
        assertTrue(LnsModuleQueries.loadWrittenNotes(EVENT, "e1").isEmpty());
    }

    /**
     * Derives a value from the property's position n = ordinal + 1 and the Java type of the
     * entity's field. For ordinal 2, a String gets the name plus 3, a long 3000, an int 30, a
     * boolean false and a double 3.5. Apart from booleans, distinct properties get distinct
     * values, so a column read into the wrong property shows up in the comparison. A field type
     * not listed here throws.
     */
    private static Object sample(Property p, Class<?> type) {
        Class<?> t = field(type, p.name).getType();
        int n = p.ordinal + 1;
        if (t == List.class) return new ArrayList<>(Arrays.asList(p.name, "x" + n));
        if (t == String.class) return p.name + n;
        if (t == Long.class || t == long.class) return (long) n * 1000L;
        if (t == Integer.class || t == int.class) return n * 10;
        if (t == Boolean.class || t == boolean.class) return n % 2 == 0;
        if (t == Double.class || t == double.class) return n + 0.5d;
        if (t == Float.class || t == float.class) return n + 0.25f;
        if (t == Short.class || t == short.class) return (short) n;
        if (t == Date.class) return new Date(n * 1000000L);
        if (t == byte[].class) return new byte[]{(byte) n};
        throw new IllegalArgumentException(p.name + " " + t);
    }

    private static Field field(Class<?> c, String name) {
        // Searches the class and then each superclass, so inherited private fields are found too;
        // setAccessible lets them be read and written.
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException(name);
    }

    private static void set(Object o, String name, Object value) throws Exception {
        field(o.getClass(), name).set(o, value);
    }

    private static Object get(Object o, String name) throws Exception {
        Object v = field(o.getClass(), name).get(o);
        // byte[] values are turned into their Arrays.toString form so they compare by content.
        return v instanceof byte[] ? Arrays.toString((byte[]) v) : v;
    }
}
