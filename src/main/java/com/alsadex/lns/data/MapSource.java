/*
 * Reads one event's map data through that event's greenDAO session: plans, booths, points of
 * interest, favorite entities, waypoints and map locations. Instance methods use the event id and
 * module id fixed at construction, while the static helpers take the event id as an argument.
 * Booth searches hand back a raw Cursor that the caller has to close. The other raw SQL queries
 * are run through Query.internalCreate against a DAO so that rows come back as entities. Start and
 * destination booths are read from the application extras rather than the database.
 */
package com.alsadex.lns.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.alsadex.Application;
import com.alsadex.dao.BoothDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.MapLocationDao;
import com.alsadex.dao.MapModuleDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.PlanDao;
import com.alsadex.dao.PoiDao;
import com.alsadex.dao.WaypointDao;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.MapLocation;
import com.alsadex.models.MapModule;
import com.alsadex.models.Plan;
import com.alsadex.models.Poi;
import com.alsadex.models.Waypoint;

import de.greenrobot.dao.query.Query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MapSource extends ModuleBase {
	
	private long eventId;
	private String moduleId;
	
	public MapSource(long eventId, String moduleId) {
		this.eventId = eventId;
		this.moduleId = moduleId;
	}

	public static String getTypeName() {
		return "map";
	}

	@Override
	public String getModuleKey() {
		return getTypeName();
	}
	
	@Override
	public String getModuleId() {
		return moduleId;
	}
	
	public Plan loadPlan(String planId) {
		return Application.getInstance().getSession(eventId).getPlanDao().load(planId);
	}
	
	public static Plan loadPlanForEvent(long eventId, String planId) {
		return Application.getInstance().getSession(eventId).getPlanDao().load(planId);
	}
	
	/**
	 * Only plans of this module are returned, sorted by Sort, then Hall, then Name. listLazy
	 * returns a LazyList that loads rows on access and keeps its cursor until closed.
	 */
	public List<Plan> listPlans() {
		return Application.getInstance().getSession(eventId).getPlanDao().queryBuilder()
				.where(PlanDao.Properties.ModuleId.eq(moduleId))
				.orderAsc(PlanDao.Properties.Sort, PlanDao.Properties.Hall, PlanDao.Properties.Name).listLazy();
	}
	
	/**
	 * Uses the eventId argument, not the one given to the constructor.
	 */
	public boolean hasBooths(long eventId, String mapId) {
		return Application.getInstance().getSession(eventId).getBoothDao().queryBuilder().where(BoothDao.Properties.MapId.eq(mapId)).count() > 0;
	}
	
	public MapModule getMapModule() {
		return Application.getInstance().getSession(eventId).getMapModuleDao().load(moduleId);
	}
	
	public List<Poi> listPois(String mapId) {
		// The one-element array binds mapId to the single placeholder in poiQuery.
		return Query.internalCreate(Application.getInstance().getSession(eventId).getPoiDao(), poiQuery, Arrays.asList(new Object[] { mapId }).toArray()).list();
	}

	/**
	 * Result columns, in order: booth id, map id, booth name, plan name, inner box, entity name.
	 * The outer joins keep booths that have no location or entity, with a null entity name. The
	 * inner join on PLAN drops booths whose map id matches no plan.
	 */
	private static final String boothSelect = " SELECT T." + BoothDao.Properties.Id.columnName + ", T." + BoothDao.Properties.MapId.columnName + ", T." + BoothDao.Properties.Name.columnName + ", p." + PlanDao.Properties.Name.columnName + ", T." + BoothDao.Properties.InnerBox.columnName + ", le." + LnsEntityDao.Properties.Name.columnName + " FROM BOOTH T  LEFT OUTER JOIN MAP_LOCATION ml ON ml." + MapLocationDao.Properties.BoothId.columnName + "=T." + BoothDao.Properties.Link.columnName + " LEFT OUTER JOIN LNS_ENTITY le ON le." + LnsEntityDao.Properties.Id.columnName + "=ml." + MapLocationDao.Properties.TargetId.columnName + " INNER JOIN PLAN p ON p." + PlanDao.Properties.Id.columnName + "=T." + BoothDao.Properties.MapId.columnName;
	/**
	 * The three placeholders test entity name, booth name and plan name, and a row matches if any
	 * one of them contains the pattern.
	 */
	private static final String boothFilter = " WHERE  UPPER(le." + LnsEntityDao.Properties.Name.columnName + ") LIKE ?  OR UPPER(T." + BoothDao.Properties.Name.columnName + ") LIKE ?  OR UPPER(p." + PlanDao.Properties.Name.columnName + ") LIKE ? ";
	/**
	 * Groups rows by plan name. The middle term is 0 for a booth with an entity name and 1 when
	 * that name is null or empty, so named booths sort before unnamed ones; ties are then broken
	 * by entity name and booth name.
	 */
	private static final String boothOrder = " ORDER BY UPPER(p." + PlanDao.Properties.Name.columnName + ") ASC, le. " + LnsEntityDao.Properties.Name.columnName + " IS NULL OR le." + LnsEntityDao.Properties.Name.columnName + "=\'\', UPPER(le." + LnsEntityDao.Properties.Name.columnName + ") ASC, UPPER(T." + BoothDao.Properties.Name.columnName + ") ASC";
	private static final String boothOrderNoPlan = " ORDER BY le. " + LnsEntityDao.Properties.Name.columnName + " IS NULL OR le." + LnsEntityDao.Properties.Name.columnName + "=\'\', UPPER(le." + LnsEntityDao.Properties.Name.columnName + ") ASC, UPPER(T." + BoothDao.Properties.Name.columnName + ") ASC";
	
	/**
	 * A pattern of "hall" is bound as "%hall%" to all three placeholders. A null pattern becomes
	 * "%%", which matches any non-null value. Rows use the order without the plan grouping.
	 */
	public Cursor searchBoothsByName(String pattern) {
		CharSequence charSequence = (pattern == null) ? "" : pattern;
		String query = boothSelect + boothFilter + boothOrderNoPlan + ";";
		String[] filterArgs = new String[] { "%" + charSequence + "%", "%" + charSequence + "%", "%" + charSequence + "%" };
		SQLiteDatabase database = Application.getInstance().getSession(eventId).getDatabase();
		return database.rawQuery(query, filterArgs);
	}
	
	/**
	 * Same search as searchBoothsByName, but the results are grouped by plan name first.
	 */
	public Cursor searchBooths(String pattern) {
		CharSequence charSequence = (pattern == null) ? "" : pattern;
		String query = boothSelect + boothFilter + boothOrder;
		String[] filterArgs = new String[] { "%" + charSequence + "%", "%" + charSequence + "%", "%" + charSequence + "%" };
		SQLiteDatabase database = Application.getInstance().getSession(eventId).getDatabase();
		return database.rawQuery(query, filterArgs);
	}
	
	public static boolean hasLnsEntities(long eventId) {
		// Counts the distinct entities placed on a location with target type lns in an enabled map
		// module.
		String query = 
				"SELECT COUNT(DISTINCT(le." + LnsEntityDao.Properties.Id.columnName + ")) FROM LNS_ENTITY le "
						+ " INNER JOIN MAP_LOCATION ml ON ml." + MapLocationDao.Properties.TargetId.columnName + "=le." + LnsEntityDao.Properties.Id.columnName 
						+ " INNER JOIN MAP_MODULE mm ON mm." + MapModuleDao.Properties.Id.columnName + "=ml." + MapLocationDao.Properties.ModuleId.columnName
						+ " WHERE mm." + MapModuleDao.Properties.IsEnabled.columnName + "=1 AND ml." + MapLocationDao.Properties.TargetType.columnName + "=\"lns\"";
		boolean ret = false;
		Cursor cursor = null;
		try {
			// This query runs on the database from getDaoMaster, not from the session used
			// elsewhere in this class.
			cursor = Application.getInstance().getDaoMaster(eventId).getDatabase().rawQuery(query, new String[0]);
			if (cursor != null && cursor.moveToFirst()) {
				ret = cursor.getInt(0) > 0;
			}
		} finally {
			// The cursor is closed even when the query throws. ret stays false when no row comes
			// back.
			com.alsadex.utils.CursorUtils.closeQuietly(cursor);
		}
		return ret;
	}
	
	/**
	 * Selects each point of interest that has a location on the map bound to the placeholder;
	 * GROUP BY drops repeats from multiple locations.
	 */
	private static final String poiQuery = "SELECT DISTINCT(T.ID), T.MODULE_ID, T.NAME, T.ICON, T.ICON_SELECTED  FROM POI T  INNER JOIN MAP_LOCATION ml  ON ml." + MapLocationDao.Properties.TargetId.columnName + "=T." + PoiDao.Properties.Id.columnName + " WHERE ml." + MapLocationDao.Properties.MapId.columnName + "=? GROUP BY T." + PoiDao.Properties.Id.columnName;

	/**
	 * Returns plans of enabled modules that hold at least one lns location whose entity is marked
	 * favorite. DISTINCT merges the repeats the joins produce when a plan has several such
	 * locations. The entity mapping reads columns by position, so the select list has to follow
	 * the Plan property order.
	 */
	public static List<Plan> listFavoritePlans(long eventId) {
		// Favorites are matched by binding the string "1" against the favorite column.
		String query = "SELECT DISTINCT(T.ID), T.MODULE_ID, T.NAME, T.TYPE, T.HALL, T.IS3D_DEFAULT_ENABLED, T.SORT, T.WALL_HEIGHT, T.IMAGE_URL, T.LOD, T.IMAGE_WIDTH, T.IMAGE_HEIGHT, T.THUMB_URL, T.COLOR_GLOBAL_FILL, T.COLOR_GLOBAL_STROKE, T.COLOR_GLOBAL_TEXT, T.COLOR_HOVER_FILL, T.COLOR_HOVER_STROKE, T.COLOR_HOVER_TEXT, T.COLOR_HIGHLIGHT_FILL, T.COLOR_HIGHLIGHT_STROKE, T.COLOR_HIGHLIGHT_TEXT, T.COLOR_FAVORITE_FILL, T.COLOR_FAVORITE_STROKE, T.COLOR_FAVORITE_TEXT, T.LAT_LON_BOX_NORTH, T.LAT_LON_BOX_SOUTH, T.LAT_LON_BOX_EAST, T.LAT_LON_BOX_WEST, T.LAT_LON_BOX_ROTATION, T.LAT_LON_BOX_ALTITUDE, T.PATHFINDING_SCALE, T.PATHFINDING_X, T.PATHFINDING_Y, T.PATHFINDING_WIDTH, T.PATHFINDING_HEIGHT, T.GEOLOC_TYPE  FROM PLAN T  INNER JOIN MAP_LOCATION ml ON ml." + MapLocationDao.Properties.MapId.columnName + "=T." + PlanDao.Properties.Id.columnName + " INNER JOIN LNS_ENTITY le ON ml." + MapLocationDao.Properties.TargetId.columnName + "=le." + LnsEntityDao.Properties.Id.columnName + " INNER JOIN MV_LNS mv ON mv." + MvLnsDao.Properties.EntId.columnName + "=le." + LnsEntityDao.Properties.Id.columnName + " INNER JOIN MAP_MODULE mm ON mm." + MapModuleDao.Properties.Id.columnName + "=T." + PlanDao.Properties.ModuleId.columnName + " WHERE mm." + MapModuleDao.Properties.IsEnabled.columnName + "=1 AND ml." + MapLocationDao.Properties.TargetType.columnName + "=\"lns\" AND mv." + MvLnsDao.Properties.Favorite.columnName + "=?;";
		List<Object> params = new ArrayList<Object>();
		params.add("1");
		return Query.internalCreate(Application.getInstance().getSession(eventId).getPlanDao(), query, params.toArray()).list();
	}
	
	public static String[] getFavoriteLnsIds(long eventId, String mapId) {
		String query = "SELECT DISTINCT(T.ID), T.NAME, T.NAME2, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.ID_MODULE, T.STRUCTURE_ID, T.ISMYPROFILE, T.UNIK, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY  FROM LNS_ENTITY T  INNER JOIN MV_LNS mv ON mv." + MvLnsDao.Properties.EntId.columnName + "=T." + LnsEntityDao.Properties.Id.columnName + " INNER JOIN MAP_LOCATION ml ON ml." + MapLocationDao.Properties.TargetId.columnName + "=T." + LnsEntityDao.Properties.Id.columnName + " WHERE ml." + MapLocationDao.Properties.MapId.columnName + "=? AND ml." + MapLocationDao.Properties.TargetType.columnName + "=\"lns\" AND mv." + MvLnsDao.Properties.Favorite.columnName + "=?;";
		List<Object> params = new ArrayList<Object>();
		// Parameters bind in placeholder order: the map id first, then the favorite flag.
		params.add(mapId);
		params.add("1");
		List<LnsEntity> entities = Query.internalCreate(Application.getInstance().getSession(eventId).getLnsEntityDao(), query, params.toArray()).list();
		// Copies only the ids from the loaded entities. An empty result gives a zero-length array.
		String[] ids = new String[entities.size()];
		int i = 0;
		for (LnsEntity le: entities) {
			ids[i] = le.getId();
			i++;
		}
		return ids;
	}

	public static String getPlanModuleId(long eventId, String planId) {
		Plan plan = Application.getInstance().getSession(eventId).getPlanDao().load(planId);
		// Returns null when no plan has that id.
		return (plan != null) ? plan.getModuleId() : null;
	}

	public static com.alsadex.models.GEBooth getStartBooth() {
		// The cast throws ClassCastException if something other than a GEBooth was stored under
		// this key.
		return (com.alsadex.models.GEBooth) Application.getExtras().getSerializable("key_bundle_start");
	}

	public static com.alsadex.models.GEBooth getDestinationBooth() {
		return (com.alsadex.models.GEBooth) Application.getExtras().getSerializable("key_bundle_destination");
	}

	/**
	 * Joins each waypoint to the location of its source and sorts by that location's map id, so
	 * the waypoints come back grouped by map.
	 */
	private static final String waypointQuery = "SELECT DISTINCT(T._id), T.SOURCE_ID, T.DESTINATION_ID, T.MODULE_ID, T.DISTANCE  FROM WAYPOINT T  INNER JOIN MAP_LOCATION ml ON ml." + MapLocationDao.Properties.Id.columnName + "=T." + WaypointDao.Properties.SourceId.columnName + " ORDER BY ml." + MapLocationDao.Properties.MapId.columnName + ";";
	
	public static List<Waypoint> listWaypoints(long eventId) {
		// The query has no placeholders, so an empty argument array is passed.
		return Query.internalCreate(Application.getInstance().getSession(eventId).getWaypointDao(), waypointQuery, new ArrayList<Object>().toArray()).list();
	}
	
	public List<MapLocation> listMapLocations(String mapId, String[] targetIds) {
		// All three conditions must hold: the given map, target type lns, and a target id in
		// targetIds.
		return Application.getInstance().getSession(eventId).getMapLocationDao().queryBuilder()
				.where(MapLocationDao.Properties.MapId.eq(mapId),
						MapLocationDao.Properties.TargetType.eq("lns"),
						MapLocationDao.Properties.TargetId.in(targetIds))
						.build().list();
	}

}
