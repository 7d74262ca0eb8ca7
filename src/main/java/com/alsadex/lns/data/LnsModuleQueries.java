/*
 * Reads one event's local SQLite data for a single list module. It covers module and visit state,
 * category trees with their item counts, entity lists, detail fields, actions, comments and the
 * kinds of notes attached to visits. Most methods build raw SQL from DAO column names and run it
 * through greenDAO queries or plain Android cursors, while simple lookups use greenDAO query
 * builders. The fields eventId and moduleId scope most instance queries, but some methods read the
 * current session and others the session of eventId. Category loading is the longest path:
 * loadCategories dispatches on the parent type, creates "all", "now" and "day" categories, then
 * counts and prunes them through countCategoryItems, countEntitiesOnDay and filterCategories.
 */
package com.alsadex.lns.data;

import android.database.Cursor;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.dao.ALnsEntityCategoryDao;
import com.alsadex.dao.CommentDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.FileObjectDao;
import com.alsadex.dao.LnsActionDao;
import com.alsadex.dao.LnsCategoryDao;
import com.alsadex.dao.LnsEntityDao;
import com.alsadex.dao.LnsFieldDao;
import com.alsadex.dao.LnsFieldDescriptionDao;
import com.alsadex.dao.LnsModuleDao;
import com.alsadex.dao.LnsSectionDao;
import com.alsadex.dao.LnsSortDao;
import com.alsadex.dao.MvLnsAnnotationNoteDao;
import com.alsadex.dao.MvLnsAudioNoteDao;
import com.alsadex.dao.MvLnsDao;
import com.alsadex.dao.MvLnsPhotoNoteDao;
import com.alsadex.dao.MvLnsVideoNoteDao;
import com.alsadex.dao.MvLnsWrittenNoteDao;
import com.alsadex.dao.VisitDao;
import com.alsadex.jfhod.R;
import com.alsadex.models.Comment;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.LnsAction;
import com.alsadex.models.LnsCategory;
import com.alsadex.models.LnsEntity;
import com.alsadex.models.LnsField;
import com.alsadex.models.LnsFieldDescription;
import com.alsadex.models.LnsModule;
import com.alsadex.models.LnsSection;
import com.alsadex.models.LnsSort;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;
import com.alsadex.models.Visit;
import com.alsadex.modules.lns.details.FieldTreeBuilder;
import com.alsadex.modules.lns.list.LnsListQueryBuilder;
import com.alsadex.modules.lns.list.LnsListRequest;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.CursorUtils;
import com.alsadex.utils.DateUtils;
import com.alsadex.utils.SqlUtils2;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class LnsModuleQueries extends ModuleBase {
	
	/**
	 * Joins the entities with their visit data and keeps the entities of one module
	 * that carry notes, ordered by name.
	 */
	private static final StringBuilder noteJoinClause = new StringBuilder()
			.append(" INNER JOIN ")
				.append("MV_LNS")
				.append(" mv ON mv.ENT_ID=T.ID ")
			.append(" WHERE (")
			.append("mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (")
			.append(buildSelectClause(MvLnsAnnotationNoteDao.Properties.VisitId.columnName, "MV_LNS_ANNOTATION_NOTE"))
			.append(" WHERE ").append("MV_LNS_ANNOTATION_NOTE").append('.').append(MvLnsAnnotationNoteDao.Properties.IsDeleted.columnName).append(" IS NULL OR ")
				.append("MV_LNS_ANNOTATION_NOTE").append('.').append(MvLnsAnnotationNoteDao.Properties.IsDeleted.columnName).append("<>1")
				.append(')')
			.append(" OR ")
			.append("mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (")
			.append(buildSelectClause(MvLnsAudioNoteDao.Properties.VisitId.columnName, "MV_LNS_AUDIO_NOTE"))
			.append(" WHERE ").append("MV_LNS_AUDIO_NOTE").append('.').append(MvLnsAudioNoteDao.Properties.IsDeleted.columnName).append(" IS NULL OR ")
				.append("MV_LNS_AUDIO_NOTE").append('.').append(MvLnsAudioNoteDao.Properties.IsDeleted.columnName).append("<>1")
				.append(')')
			.append(" OR ")
			.append("mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (")
			.append(buildSelectClause(MvLnsPhotoNoteDao.Properties.VisitId.columnName, "MV_LNS_PHOTO_NOTE"))
			.append(" WHERE ").append("MV_LNS_PHOTO_NOTE").append('.').append(MvLnsPhotoNoteDao.Properties.IsDeleted.columnName).append(" IS NULL OR ")
				.append("MV_LNS_PHOTO_NOTE").append('.').append(MvLnsPhotoNoteDao.Properties.IsDeleted.columnName).append("<>1")
				.append(')')
			.append(" OR ")
			.append("mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (")
			.append(buildSelectClause(MvLnsVideoNoteDao.Properties.VisitId.columnName, "MV_LNS_VIDEO_NOTE"))
			.append(" WHERE ").append("MV_LNS_VIDEO_NOTE").append('.').append(MvLnsVideoNoteDao.Properties.IsDeleted.columnName).append(" IS NULL OR ")
				.append("MV_LNS_VIDEO_NOTE").append('.').append(MvLnsVideoNoteDao.Properties.IsDeleted.columnName).append("<>1")
				.append(')')
			.append(" OR ")
			.append("mv.").append(MvLnsDao.Properties.Id.columnName).append(" IN (")
			.append(buildSelectClause(MvLnsWrittenNoteDao.Properties.VisitId.columnName, "MV_LNS_WRITTEN_NOTE"))
			.append(" WHERE ").append("MV_LNS_WRITTEN_NOTE").append('.').append(MvLnsWrittenNoteDao.Properties.IsDeleted.columnName).append(" IS NULL OR ")
				.append("MV_LNS_WRITTEN_NOTE").append('.').append(MvLnsWrittenNoteDao.Properties.IsDeleted.columnName).append("<>1")
				.append(')')
			.append(" OR ")
			.append("mv.").append(MvLnsDao.Properties.Note5.columnName).append(" IS NOT NULL ")
			.append(") AND ").append("T").append('.').append(LnsEntityDao.Properties.IdModule.columnName).append("=?")
			.append(" ORDER BY ").append("UPPER").append('(').append("T")
				.append('.').append(LnsEntityDao.Properties.Name.columnName).append(')')
				.append(" ASC");

	/**
	 * Leaves eventId at 0 and moduleId null, so only the static methods and those that take all
	 * their inputs as arguments give meaningful results on an instance built this way.
	 */
	public LnsModuleQueries() {
	}
	
	/**
	 * Binds the instance to one event and one module. eventId picks the session for methods that
	 * call getSession(eventId), and moduleId restricts entity, category and visit queries.
	 */
	public LnsModuleQueries(long eventId, String moduleId) {
		this.eventId = eventId;
		this.moduleId = moduleId;
	}

	/**
	 * Event whose database session is opened by the methods that call getSession(eventId); methods
	 * that call getCurrentSession ignore it.
	 */
	private long eventId;
	/**
	 * Compared for equality with ID_MODULE and IdModule columns, and as a substring of the
	 * enabled-modules text of visits in isEnabledInVisit.
	 */
	private String moduleId;

	@Override
	public String getModuleId() {
		return moduleId;
	}

	@Override
	public String getModuleKey() {
		// Delegates to the static typeKey so the same "lns" key is available with or without an
		// instance.
		return typeKey();
	}
	
	public static String typeKey() {
		return "lns";
	}

	public boolean isEnabledInVisit() {
		// LIKE with % on both sides is a substring test, so any enabled visit whose
		// LnsModulesEnabled text contains moduleId anywhere counts, and one match is enough to
		// return true.
		QueryBuilder<Visit> qb = Application.getInstance().getSession(eventId).getVisitDao().queryBuilder();
		qb.where(VisitDao.Properties.LnsModulesEnabled.like("%" + moduleId + "%"), VisitDao.Properties.Enabled.eq(true));
		long count = qb.count();
		return count >= 1;
	}

	public long getEventId() {
		return eventId;
	}
	
	/**
	 * Uses the eventId argument rather than the field to pick the session; dao.load returns null
	 * when no category has that key.
	 */
	public LnsCategory loadCategory(long eventId, String id) {
		LnsCategoryDao dao = Application.getInstance().getSession(eventId).getLnsCategoryDao();
		return dao.load(id);
	}
	
	/**
	 * Unlike loadCategory, this takes the event from the instance field.
	 */
	public LnsFieldDescription loadFieldDescription(String id) {
		LnsFieldDescriptionDao dao = Application.getInstance().getSession(eventId).getLnsFieldDescriptionDao();
		return dao.load(id);
	}
	
	public LnsSort loadDefaultSort(String entId) {
		// The join through the shared module id lets the entity id alone find its module's sorts,
		// and only rows flagged DEFAULT_SORT=1 remain.
		String sql = "SELECT DISTINCT(T.ID), T.ID_MODULE, T.FIELD_DESCRIPTION_ID, T.NAME, T.TYPE, T.DEFAULT_SORT, T.ORDER_ASC " +
				" FROM LNS_SORT T " +
				" INNER JOIN LNS_ENTITY" + 
				" le ON le." +
				LnsEntityDao.Properties.IdModule.columnName + "=T." +
				LnsSortDao.Properties.IdModule.columnName +
				" WHERE le." + LnsEntityDao.Properties.Id.columnName + "=?" +
				" AND T." +
				LnsSortDao.Properties.DefaultSort.columnName + "=1;";
		List<Object> values = new ArrayList<Object>();
		values.add(entId);
		// greenDAO reads entities from the cursor by column position, so the select list above
		// must keep the column order the LnsSort DAO expects.
		Query<LnsSort> query = Query.internalCreate(Application.getInstance().getSession(eventId).getLnsSortDao(), sql, values.toArray());
		List<LnsSort> result = query.list();
		// No default sort gives null; with several defaults the first row in database order wins.
		if (CollectionUtils.isEmpty(result)) {
			return null;
		}
		return result.get(0);
	}

	public List<LnsModule> getEnabledModules() {
        List<LnsModule> modules = new ArrayList<>();
        // unique() expects at most one Visit row. When there is none, no module is enabled.
        Visit visit = Application.getInstance().getSession(eventId).getVisitDao().queryBuilder().unique();
        if (visit == null) return modules;
        // Ids are loaded in the order the visit lists them, one loadModule call each, and
        // loadModule reads the current session rather than the session of eventId.
        List<String> modulesEnabled = visit.getLnsModulesEnabled();
        for (String module : modulesEnabled) {
            modules.add(loadModule(module));
        }
		return modules;
	}
	
	public LnsModule loadModule(String id) {
		return Application.getInstance().getCurrentSession().getLnsModuleDao().load(id);
	}
	
	/**
	 * Reads only the first field row matching the entity and description. It prefers the string
	 * value, then the int, then the double: a row holding only DOUBLE_VALUE 2.5 returns "2.5". It
	 * returns null when no row exists or all three values are null.
	 */
	public String getFieldValue(LnsEntity entity, String fieldDescriptionId) {
		LnsFieldDao fieldDao = Application.getInstance().getSession(eventId).getLnsFieldDao();
		QueryBuilder<LnsField> fqb = fieldDao.queryBuilder();
		fqb.where(LnsFieldDao.Properties.IdEntity.eq(entity.getId()), LnsFieldDao.Properties.IdFieldDescription.eq(fieldDescriptionId));
		List<LnsField> fields = fqb.list();
		if (CollectionUtils.isEmpty(fields)) {
			return null;
		}
		LnsField field = fields.get(0);
		if (field == null) {
			return null;
		}
		String value = field.getStringValue();
		if (value == null) {
			Integer ivalue = field.getIntValue();
			if (ivalue != null) {
				value = ivalue.toString();
			} else {
				Double dvalue = field.getDoubleValue();
				if (dvalue != null) {
					value = dvalue.toString();
				}
			}
		}
		return value;
	}
	
	/**
	 * The count comes from countCategoryItems on the parent, so it follows the parent's type: for
	 * a parent of type "highlight" it is the number of highlighted entities of the module, not a
	 * total.
	 */
	private LnsCategory createAllCategory(LnsCategory category) {
		LnsCategory ret = createChildCategory(category);
		ret.setType("all");
		ret.setName(Application.getInstance().getString(R.string.all));
		ret.setCount(countCategoryItems(category));
		return ret;
	}
	
	/**
	 * The count is a snapshot from countWhatsOnNow; filterCategories recomputes it whenever it
	 * sees a category of type "now".
	 */
	private LnsCategory createNowCategory(LnsCategory category) {
		LnsCategory ret = createChildCategory(category);
		ret.setType("now");
		ret.setName(Application.getInstance().getString(R.string.whats_on_now));
		ret.setCount(countWhatsOnNow());
		return ret;
	}
	
	/**
	 * Counts module entities that have both dates and either start within the next hour or are
	 * already running. With now at 10:00, an entity from 10:30 to 11:30 counts (BETWEEN is
	 * inclusive), 9:00 to 10:30 counts, and 11:15 to 12:00 does not.
	 */
	private int countWhatsOnNow() {
		// One clock reading serves both conditions so the window and the running test share the
		// same instant.
		long now = System.currentTimeMillis();
		long nowPlus = now + TimeUnit.HOURS.toMillis(1);
		QueryBuilder<LnsEntity> teqb = Application.getInstance().getSession(eventId).getLnsEntityDao().queryBuilder();
		teqb.where(
				LnsEntityDao.Properties.IdModule.eq(moduleId),
				LnsEntityDao.Properties.StartDate.isNotNull(),
				LnsEntityDao.Properties.EndDate.isNotNull(),
				teqb.or(
					LnsEntityDao.Properties.StartDate.between(now, nowPlus),
					teqb.and(
							LnsEntityDao.Properties.EndDate.gt(now),
							LnsEntityDao.Properties.StartDate.lt(now)
					)
				)
			);
		return (int)teqb.count();
	}
	
	/**
	 * Builds an unsaved category linked to the parent. Module, color and icon are copied only when
	 * a parent exists, and prio is always 0.
	 */
	private LnsCategory createChildCategory(LnsCategory category) {
		LnsCategory ret = new LnsCategory();
		ret.setCategoryParent(category);
		if (category != null) {
			ret.setLnsModule(category.getLnsModule());
			ret.setColor(category.getColor());
			ret.setIcon(category.getIcon());
		}
		ret.setPrio(0l);
		return ret;
	}
	
	/**
	 * Two-argument form: addAll is true through the three-argument form, so a non-null parent gets
	 * an "all" category prepended.
	 */
	public List<LnsCategory> loadCategories(String parentCategory, LnsCategory parentCategoryObject) {
		return loadCategories(parentCategory, parentCategoryObject, false);
	}
	
	/**
	 * addAll is fixed to true here; only onPath comes from the caller.
	 */
	public List<LnsCategory> loadCategories(String parentCategory, LnsCategory parentCategoryObject, boolean onPath) {
		return loadCategories(parentCategory, parentCategoryObject, true, onPath);
	}
	
	/**
	 * Parents of type "date" or "field" are answered by their own builders, which skip addAll and
	 * filterCategories. Every other case queries stored categories of this module under the given
	 * parent id.
	 */
	public List<LnsCategory> loadCategories(String parentCategory, LnsCategory parentCategoryObject, boolean addAll, boolean onPath) {
		if (parentCategoryObject != null) {
			if ("date".equals(parentCategoryObject.getType())) {
				return loadDateCategories(parentCategoryObject);
			} else if ("field".equals(parentCategoryObject.getType())) {
				return loadFieldCategories(parentCategoryObject);
			}
		}
        // Reads the current session, while the date and field branches above read the session of
        // eventId.
        DaoSession session = Application.getInstance().getCurrentSession();
		LnsCategoryDao dao = session.getLnsCategoryDao();
		QueryBuilder<LnsCategory> qb = dao.queryBuilder();
		// The OR admits rows whose count is null or at least 0, plus any row whose type is not
		// "custom".
		qb.where(
				LnsCategoryDao.Properties.IdModule.eq(moduleId), 
				qb.or(
						LnsCategoryDao.Properties.Count.isNull(), 
						LnsCategoryDao.Properties.Count.gt(0), 
						LnsCategoryDao.Properties.Count.eq(0), 
						LnsCategoryDao.Properties.Type.notEq("custom")
				)
		);
		// An empty or null parent id selects root categories, those with no parent.
		if (!TextUtils.isEmpty(parentCategory)) {
			qb.where(LnsCategoryDao.Properties.IdCategoryParent.eq(parentCategory));
		} else {
			qb.where(LnsCategoryDao.Properties.IdCategoryParent.isNull());
		}
		// Ordered by prio, then by name for equal prio.
		qb.orderAsc(LnsCategoryDao.Properties.Prio, LnsCategoryDao.Properties.Name);
		
		List<LnsCategory> cats = qb.list();
		// The "all" category goes in at index 0 before filtering, so it is removed too when its
		// count is 0, since its display is never "lock".
		if (parentCategoryObject != null && addAll) {
			LnsCategory catAll = createAllCategory(parentCategoryObject);
			cats.add(0, catAll);
		}
		return filterCategories(cats);
	}

	/**
	 * Returns null, not an empty list, when the parent is null, has no field description id, or no
	 * field row matches.
	 */
	private List<LnsCategory> loadFieldCategories(LnsCategory parentCategoryObject) {
		List<LnsCategory> ret = null;
		if (parentCategoryObject != null) {
			String idFieldDescription = parentCategoryObject.getIdFieldDescription();
			if (!TextUtils.isEmpty(idFieldDescription)) {
				// Groups LNS_FIELD rows of one description by string value and counts each group.
				// For values "Red", "Red", "Blue" it yields one row with count 2 and one with
				// count 1.
				String sql = "SELECT DISTINCT (T." +
						LnsFieldDao.Properties.StringValue.columnName + "), COUNT(T." +
						LnsFieldDao.Properties.Id.columnName + ") " +
				" FROM LNS_FIELD T " +
				" WHERE T." + LnsFieldDao.Properties.IdFieldDescription.columnName + "=? " +
				"GROUP BY T." + LnsFieldDao.Properties.StringValue.columnName + ";";
				String[] values = new String[]{idFieldDescription};
				Cursor c = null;
				try {
					// The cursor is closed in the finally block even when building the categories
					// throws.
					c = Application.getInstance().getSession(eventId).getDatabase().rawQuery(sql, values);
					ret = buildFieldCategories(parentCategoryObject, c);
				} finally {
					CursorUtils.close(c);
				}
			}
		}
		return ret;
	}

	/**
	 * Column 0 is the grouped string value and becomes the name; column 1 is the row count. An
	 * empty cursor gives null, so callers must handle null as well as a list.
	 */
	private List<LnsCategory> buildFieldCategories(LnsCategory parentCategoryObject, Cursor c) {
		if (c == null || !c.moveToFirst()) {
			return null;
		}
		List<LnsCategory> ret = new ArrayList<LnsCategory>();
		do {
			LnsCategory cat = new LnsCategory(parentCategoryObject);
			cat.setType("fieldLeaf");
			cat.setName(c.getString(0));
			cat.setCount(c.getInt(1));
			cat.setLnsModule(parentCategoryObject.getLnsModule());
			ret.add(cat);
		} while (c.moveToNext());
		return ret;
	}
	
	/**
	 * Works in place on the given list and returns the same list; null or empty input is returned
	 * untouched.
	 */
	public List<LnsCategory> filterCategories(List<LnsCategory> categories) {
		if (!CollectionUtils.isEmpty(categories)) {
			Iterator<LnsCategory> it = categories.iterator();
			while (it.hasNext()) {
				LnsCategory c = it.next();
				
				// "now" and "visit" counts are recomputed on each call instead of using the stored
				// count, so they follow the clock and current favorites.
				if ("now".equals(c.getType())) {
					c.setCount(countWhatsOnNow());
				} else if ("visit".equals(c.getType())) {
					c.setCount(countVisitedEntities());
				}
				
				// locked categories stay even when empty
				if ((c.getDisplay() == null || !c.getDisplay().equals("lock"))) {
					// A null count is treated as empty here, unlike removeEmptyCategories, which
					// keeps null counts.
					if (c.getCount() == null || c.getCount() == 0) {
						it.remove();
					}
				}
			}
		}
		
		return categories;
	}

	private List<LnsCategory> loadDateCategories(LnsCategory category) {
		List<LnsCategory> ret = new ArrayList<LnsCategory>();
		
		QueryBuilder<LnsEntity> eqb = Application.getInstance().getSession(eventId).getLnsEntityDao().queryBuilder();
        // Earliest start among module entities that have both dates; limit(1) ensures unique()
        // sees at most one row.
        LnsEntity minEntity = eqb.where(LnsEntityDao.Properties.IdModule.eq(moduleId), 
        		LnsEntityDao.Properties.StartDate.isNotNull(),
        		LnsEntityDao.Properties.EndDate.isNotNull())
        	                         .orderAsc(LnsEntityDao.Properties.StartDate).limit(1).unique();
        // A fresh builder is needed because where() adds to the builder's conditions, and reusing
        // eqb would keep the first query's ordering and limit.
        eqb = Application.getInstance().getSession(eventId).getLnsEntityDao().queryBuilder();
        LnsEntity maxEntity = eqb.where(LnsEntityDao.Properties.IdModule.eq(moduleId),
        		LnsEntityDao.Properties.StartDate.isNotNull(),
        		LnsEntityDao.Properties.EndDate.isNotNull())
        							.orderDesc(LnsEntityDao.Properties.EndDate).limit(1).unique();
		// Without dated entities no "now" or day categories are built.
		if (minEntity == null || maxEntity == null) {
			return ret;
		}
		
		// "now" is always first; it is removed later only when its count is 0.
		LnsCategory nowCategory = createNowCategory(category);
		ret.add(nowCategory);
		
		List<Date> dates = DateUtils.getDaysBetween(minEntity.getStartDate(), maxEntity.getEndDate(), true);
		
		// The event's time zone, or the device default when the event has none. timeZone stays
		// null without an InfoEvent row, and countEntitiesOnDay then falls back to the default
		// itself.
		InfoEvent infoEvent = Application.getInstance().getSession(eventId).getInfoEventDao().queryBuilder().unique();  //infoEvent may be null
		TimeZone timeZone = null;
        if (infoEvent != null) {
        	if (infoEvent.getTimezone() == null) {
        		timeZone = TimeZone.getDefault();
        	} else {
        		timeZone = TimeZone.getTimeZone(infoEvent.getTimezone());
        	}
        }
		
		// search scans every entity for each day, so only days that have an entity get a category
		for (Date date : dates) {
			// The arguments do not depend on date, so every iteration gets the same entity list,
			// filtered only by the parent's default sort.
			List<LnsEntity> entities = loadEntities(getModuleId(), "", null, false, false, false, category.getDefaultSort());
			boolean exists = false;
			for (int i = 0; i < entities.size(); i++) {
				LnsEntity ent = entities.get(i);
				// Only the start date is compared here, so an entity spanning several days marks
				// only its first day, while countEntitiesOnDay also matches by end date.
				if (DateUtils.isSameDay(DateUtils.toCalendar(ent.getStartDate()), DateUtils.toCalendar(date))) {
					exists = true;
					break;
				}
			}
			if (!exists) {
				continue;
			}
			LnsCategory cat = new LnsCategory();
			// The target holds the day's epoch milliseconds as text; countCategoryItems parses it
			// back with Long.parseLong for "day" categories.
			cat.setTarget("" + date.getTime());
			cat.setName(DateFormat.getDateInstance().format(date));
			cat.setCategoryParent(category);
			cat.setDefaultSort(category.getDefaultSort());
			cat.setType("day");
			// Prio reuses the same milliseconds, so sorting by prio orders the days
			// chronologically.
			cat.setPrio((long)date.getTime());
			cat.setLnsModule(category.getLnsModule());
			cat.setCount(countEntitiesOnDay(date.getTime(), timeZone));
			ret.add(cat);
		}
		
		// Drops days, and the "now" category, whose count came back as exactly 0.
		removeEmptyCategories(ret);
		
		return ret;
	}
	
	/**
	 * Removes only counts equal to 0; categories with a null count stay.
	 */
	private void removeEmptyCategories(List<LnsCategory> ret)
	{
		Iterator<LnsCategory> fb = ret.iterator();
		while(fb.hasNext()) {
			LnsCategory c = fb.next();
			if (c.getCount() != null && c.getCount() == 0) {
				fb.remove();
			}
		}
	}
	
	/**
	 * Resolves the event's time zone as loadDateCategories does and delegates; a missing InfoEvent
	 * leaves null, which the overload replaces with the device default.
	 */
	public Integer countEntitiesOnDay(long timeEnt) {
		InfoEvent infoEvent = Application.getInstance().getSession(eventId).getInfoEventDao().queryBuilder().unique();  //infoEvent may be null
		TimeZone timeZone = null;
        if (infoEvent != null) {
        	if (infoEvent.getTimezone() == null) {
        		timeZone = TimeZone.getDefault();
        	} else {
        		timeZone = TimeZone.getTimeZone(infoEvent.getTimezone());
        	}
        }
        return countEntitiesOnDay(timeEnt, timeZone);
	}
	
	/**
	 * Returns the number of distinct entities whose start or end falls on the same calendar day as
	 * timeEnt, in the given zone, or null when the cursor has no row.
	 */
	public Integer countEntitiesOnDay(long timeEnt, TimeZone timeZoneParam) {
		TimeZone timeZone;
    	if(timeZoneParam == null ) {
    		timeZone = TimeZone.getDefault();
    	} else {
    		timeZone = timeZoneParam;
    	}
    	// getRawOffset excludes daylight saving, and integer division drops partial hours: +5:30
    	// gives 19800000 / 3600000 = 5, so the modifier becomes '5 hours'.
    	int offsetHours = timeZone.getRawOffset() / 3600000;
    	String timezoneOffsetHours = "'" + offsetHours + " hours'";
    
		// Stored dates are milliseconds, so they are divided by 1000 before 'unixepoch'. Both
		// sides are shifted by the same hour modifier before Date() reduces them to a calendar
		// day.
		String sql = "SELECT COUNT(DISTINCT(T." +
				LnsEntityDao.Properties.Id.columnName + ")) " +
						"FROM LNS_ENTITY T "+
						" WHERE T." +
						LnsEntityDao.Properties.StartDate.columnName + " IS NOT NULL " +
						" AND T." +
						LnsEntityDao.Properties.EndDate.columnName + " IS NOT NULL " +
						" AND (" +
						"Date(T." +
						LnsEntityDao.Properties.StartDate.columnName + "/1000, 'unixepoch', " + timezoneOffsetHours + ")=Date(?, 'unixepoch'," + timezoneOffsetHours + ")" +
						" AND T. '" + LnsEntityDao.Properties.IdModule.columnName + "' = ? " + 
						" OR Date(T." +
						LnsEntityDao.Properties.EndDate.columnName + "/1000, 'unixepoch', " + timezoneOffsetHours + ")=Date(?, 'unixepoch'," + timezoneOffsetHours + ")" +
						")";
		// the module id is bound to the second placeholder, the last one stays unbound
		String[] values = new String[]{String.valueOf(timeEnt/1000), moduleId};
		// The cursor is opened outside the try, but every path after it, including the early null
		// return, closes it in the finally block.
		Cursor c = Application.getInstance().getSession(eventId).getDatabase().rawQuery(sql, values);
		try {
			if (c == null || !c.moveToFirst()) {
				return null;
			}
			return c.getInt(0);
		} finally {
			CursorUtils.close(c);
		}
	}
	
	
	/**
	 * Static because the static noteJoinClause initializer calls it during class initialization.
	 * buildSelectClause("X", "Y") returns "SELECT X FROM Y ", with a trailing space so callers can
	 * append WHERE directly.
	 */
	private static String buildSelectClause(String column, String tableName)
	{
		return "SELECT " + column + " FROM " + tableName + " ";
	}
	
	/**
	 * Returns entities of the given module whose visit row has a non-deleted note of any kind or a
	 * non-null Note5, ordered by name ignoring case. The parameter shadows the moduleId field.
	 */
	public Cursor queryEntityCursor(String moduleId) {
		String[] values = new String[]{moduleId};
		// The id is aliased to _id because Android's CursorAdapter requires a column of that name.
		String sql = "SELECT DISTINCT(T.ID) as _id, " +
					 "T.NAME, " +
					 "T.NAME2, " +
					 "T.BADGE, " +
					 "T.DESCRIPTION, " +
					 "T.DESCRIPTION2, " +
					 "T.ICON, " +
					 "T.START_DATE, " +
					 "T.END_DATE, " +
					 "T.HIGHLIGHTED, " +
					 "T.HEADER_IMAGE, " +
					 "T.LIKE_COUNT, " +
					 "T.CHECK_IN_COUNT, " +
					 "T.LIGHT_STATUS, " +
					 "T.ID_MODULE, " +
					 "T.STRUCTURE_ID, " +
					 "T.ISMYPROFILE, " +
					 "T.UNIK, " +
					 "T.LOGIN, " +
					 "T.FOOTER, " +
					 "T.FOOTER2, " +
					 "T.FOOTER3, " +
					 "T.STATUS, " +
					 "T.AVAILABILITY" +
					 "  FROM LNS_ENTITY T "
					 + noteJoinClause.toString();
		// The caller owns the returned cursor and must close it.
		DaoSession session = Application.getInstance().getCurrentSession();
		Cursor c = session.getDatabase().rawQuery(
				sql, values);
		return c;
	}

	public int countVisitedEntities() {
		// MessageFormat puts the entity id column name in place of {0}, giving COUNT(T.<id
		// column>).
		String countStmt = MessageFormat.format("COUNT(T.{0})", LnsEntityDao.Properties.Id.columnName);
		// Counts entities of this module whose visit row has FAVORITE=1. GROUP BY on the fixed
		// module yields at most one row, so no favorites means no row and a result of 0.
		String sql = 
				"SELECT " + countStmt + " FROM LNS_ENTITY T " +
						" INNER JOIN MV_LNS mv " +
								" ON T." + LnsEntityDao.Properties.Id.columnName + "=" +
								"mv." + MvLnsDao.Properties.EntId.columnName +
						" WHERE mv." + MvLnsDao.Properties.Favorite.columnName + "=1" +
						" AND " +
						"T." + LnsEntityDao.Properties.IdModule.columnName + "=?" +
						" GROUP BY T." + LnsEntityDao.Properties.IdModule.columnName + ";";
		Cursor cursor = null;
		try {
			cursor = Application.getInstance().getCurrentSession().getDatabase().rawQuery(sql, new String[]{moduleId});
			if (cursor == null) {
				return 0;
			}
			if (!cursor.moveToFirst()) {
				return 0;
			}
			return cursor.getInt(0);
		} finally {
			CursorUtils.close(cursor);
		}
	}

    /**
     * Maps the flags onto the list builder: all goes to setMvRequired, likes to setSkipFieldSearch
     * and starsFilter to setFavoritesOnly. timeZone serves both the date and the ongoing filter.
     * The caller must close the returned cursor.
     */
    public Cursor queryFilteredEntities(String idModule, String keywords, String idCategory, boolean all, boolean highlight, boolean likes, LnsSort sort, Date whenAt, TimeZone timeZone, boolean whatsOnNow, boolean highlightFirst, boolean starsFilter, String searchField, String searchCategory, String[] filterIds) {
        LnsListRequest request = new LnsListQueryBuilder(idModule)
                .setKeywords(keywords)
                .setCategory(idCategory)
                .setMvRequired(all)
                .setHighlightedOnly(highlight)
                .setSkipFieldSearch(likes)
                .setSort(sort)
                .setDate(whenAt, timeZone)
                .setOngoingOnly(whatsOnNow, timeZone)
                .setHighlightFirst(highlightFirst)
                .setFavoritesOnly(starsFilter)
                .setFieldFilter(searchField, searchCategory)
                .setCategoryIds(filterIds)
                .build();

        DaoSession session = Application.getInstance().getCurrentSession();
        return session.getDatabase().rawQuery(request.getSqlRequest(), request.getValues());
    }

    /**
     * Passes a null module id, so only ids and sort shape the query. Unlike loadEntities it reads
     * the session of eventId.
     */
    public List<LnsEntity> loadEntitiesByIds(String[] ids, LnsSort sort) {
        LnsListRequest request = new LnsListQueryBuilder(null)
                .setIds(ids)
                .setSort(sort)
                .buildWithoutSelect();
        LnsEntityDao dao = Application.getInstance().getSession(eventId).getLnsEntityDao();
        return dao.queryLazy(request.getSqlRequest(), request.getValues());
    }

	/**
	 * Shorthand that passes a null sort.
	 */
	public List<LnsEntity> loadEntities(String idModule, String keywords, String idCategory, boolean all, boolean highlight, boolean likes) {
        return loadEntities(idModule, keywords, idCategory, all, highlight, likes, null);
	}

    /**
     * Uses buildWithoutSelect, unlike queryFilteredEntities, because the DAO supplies the entity
     * columns itself. The list is loaded lazily from the current session.
     */
    public List<LnsEntity> loadEntities(String idModule, String keywords, String idCategory, boolean all, boolean highlight, boolean likes, LnsSort sort) {
        LnsListRequest request = new LnsListQueryBuilder(idModule)
                .setKeywords(keywords)
                .setCategory(idCategory)
                .setMvRequired(all)
                .setHighlightedOnly(highlight)
                .setSkipFieldSearch(likes)
                .setSort(sort)
                .buildWithoutSelect();

        DaoSession session = Application.getInstance().getCurrentSession();
        LnsEntityDao dao = session.getLnsEntityDao();
        return dao.queryLazy(request.getSqlRequest(), request.getValues());
	}
	
	/**
	 * Counts in the current session; updateCategoryCounts passes its own session to the overload
	 * instead.
	 */
	public int countCategoryItems(LnsCategory category)
	{
		return countCategoryItems(Application.getInstance().getCurrentSession(), category);
	}

	/**
	 * Chooses the counting rule by category type: "date", "highlight" and "all" count module
	 * entities, "day" counts by calendar day, "field" counts rows matching a field filter, and any
	 * other type counts entities linked to the category or its descendants.
	 */
	public int countCategoryItems(DaoSession session, LnsCategory category)
	{
		if ("date".equals(category.getType())) {
			return (int)session.getLnsEntityDao().queryBuilder()
					.where(LnsEntityDao.Properties.StartDate.isNotNull(), 
							LnsEntityDao.Properties.EndDate.isNotNull(), 
							LnsEntityDao.Properties.IdModule.eq(moduleId))
					.count();
		} else if ("day".equals(category.getType())) {
			// The target is the epoch-millisecond text written by loadDateCategories. This branch
			// counts through the session of eventId, not the session argument.
			return countEntitiesOnDay(Long.parseLong(category.getTarget()));
		} else if ("highlight".equals(category.getType())) {
			return (int)session.getLnsEntityDao().queryBuilder()
					.where(LnsEntityDao.Properties.IdModule.eq(moduleId), 
							LnsEntityDao.Properties.Highlighted.eq(true))
					.count();
		} else if ("all".equals(category.getType())) {
			return (int)session.getLnsEntityDao().queryBuilder()
					.where(LnsEntityDao.Properties.IdModule.eq(moduleId))
					.count();
		} else if ("field".equals(category.getType())) {
			LnsListRequest request = new LnsListQueryBuilder(null)
                    .setFieldFilter(category.getIdFieldDescription(), null)
                    .buildWithoutSelect();
			// The field filter is built without a module id, and the cursor is closed once counted.
			Cursor fc = session.getLnsEntityDao().queryCursor(request.getSqlRequest(), request.getValues());
			try {
				return fc.getCount();
			} finally {
				CursorUtils.close(fc);
			}
		} 
		else {
			// Counts distinct entities in ALNS_ENTITY_CATEGORY whose category id starts with this
			// category's id.
			ALnsEntityCategoryDao dao = session.getALnsEntityCategoryDao();
			StringBuilder sb = new StringBuilder();
			String distinctColum = "";
			sb.append("SELECT COUNT(DISTINCT(").append(distinctColum).append(ALnsEntityCategoryDao.Properties.IdEntity.columnName).append("))")
				.append(" FROM ").append("ALNS_ENTITY_CATEGORY").append(" ");
			sb.append("WHERE ").append(ALnsEntityCategoryDao.Properties.IdCategory.columnName)
				.append(" LIKE ? ");
			// counts the category and all its sub categories
			String keywords = category.getId() + "%";
			sb.append(';');
			// For category id "A1" the bound pattern is "A1%", which matches "A1" itself and ids
			// such as "A1.B".
			Cursor c = dao.getDatabase().rawQuery(sb.toString(), new String[]{keywords});
			// A null cursor or an empty result both count as 0.
			if (c == null) {
				return 0;
			}
			try {
				if (!c.moveToFirst()) {
					return 0;
				}
				int count =	c.getInt(0);
				return count;
			} finally {
				CursorUtils.close(c);
			}
		}
	}

	/**
	 * Reads the current session; load returns null when no entity has that id.
	 */
	public LnsEntity loadEntity(String id) {
		LnsEntityDao dao = Application.getInstance().getCurrentSession().getLnsEntityDao();
		return dao.load(id);
	}
	
	/**
	 * Returns the fields of one entity that have something to show, ordered for display by section
	 * prio, then field description prio, then field id.
	 */
	public List<LnsField> loadVisibleFields(String idEntity, LnsModule lnsModule) {
		List<Object> values = new ArrayList<Object>();
		StringBuilder sb = new StringBuilder();
		// greenDAO maps rows by column position, so this list keeps the LnsField column order.
		sb.append("SELECT DISTINCT(T._id), T.ID_ENTITY, T.ID_FIELD_DESCRIPTION, T.DATE_VALUE, T.STRING_VALUE, T.STRING_ARRAY_VALUE, T.INT_VALUE, T.DOUBLE_VALUE, T.BOOLEAN_VALUE, T.DUP_VALUE, T.DUP_CAT_VALUE ");
		sb.append(" FROM ").append("LNS_FIELD").append(" T ");
		sb.append(" INNER JOIN ");
			sb.append("LNS_ENTITY").append(" e ");
		sb.append(" ON ").append("T.").append(LnsFieldDao.Properties.IdEntity.columnName)
			.append("=").append("e.").append(LnsEntityDao.Properties.Id.columnName);

		// Inner joins keep only fields with both a field description and a section.
		sb.append(" INNER JOIN ");
		sb.append("LNS_FIELD_DESCRIPTION").append(" fd ");
		sb.append(" ON ").append("fd.").append(LnsFieldDescriptionDao.Properties.Id.columnName)
			.append("=").append("T.").append(LnsFieldDao.Properties.IdFieldDescription.columnName);
		sb.append(" INNER JOIN ");
			sb.append("LNS_SECTION").append(" s ");
		sb.append(" ON ").append("s.").append(LnsSectionDao.Properties.Id.columnName)
		.append("=").append("fd.").append(LnsFieldDescriptionDao.Properties.IdSection.columnName);
		
		sb.append(" LEFT OUTER JOIN ");
			sb.append("FILE_OBJECT").append(" fo ");
		sb.append(" ON ").append("fo.").append(FileObjectDao.Properties.FieldId.columnName)
			.append("=").append("T.").append(LnsFieldDao.Properties.Id.columnName);

		// A field's string value may be another entity's id; the outer joins attach that entity
		// and its visit row without dropping fields whose string is not an id.
		sb.append(" LEFT OUTER JOIN ");
			sb.append("LNS_ENTITY").append(" le ");
		sb.append(" ON ").append("T.").append(LnsFieldDao.Properties.StringValue.columnName)
			.append("=").append("le.").append(LnsEntityDao.Properties.Id.columnName);
		sb.append(" LEFT OUTER JOIN ").append("MV_LNS").append(" mv ");
		sb.append(" ON ").append("le.").append(LnsEntityDao.Properties.Id.columnName)
			.append("=").append("mv.").append(MvLnsDao.Properties.EntId.columnName);
				
		sb.append(" WHERE ").append("T.").append(LnsFieldDao.Properties.IdEntity.columnName);
		sb.append(" = ? ");
		values.add(idEntity);
		sb.append(" ");
		// A field is visible when any typed value is non-null, any text value is non-null and not
		// '', or a file object is attached, even with all value columns empty.
		sb.append("AND (");
		sb.append(" T.").append(LnsFieldDao.Properties.BooleanValue.columnName).append(" IS NOT NULL ");
		sb.append(" OR T.").append(LnsFieldDao.Properties.DateValue.columnName).append(" IS NOT NULL ");
		sb.append(" OR T.").append(LnsFieldDao.Properties.DoubleValue.columnName).append(" IS NOT NULL ");
		sb.append(" OR T.").append(LnsFieldDao.Properties.IntValue.columnName).append(" IS NOT NULL ");
		sb.append(" OR (T.").append(LnsFieldDao.Properties.StringArrayValue.columnName).append(" IS NOT NULL AND ");
			sb.append("T.").append(LnsFieldDao.Properties.StringArrayValue.columnName).append("!='')");
		sb.append(" OR (T.").append(LnsFieldDao.Properties.DupValue.columnName).append(" IS NOT NULL AND ");
			sb.append("T.").append(LnsFieldDao.Properties.DupValue.columnName).append("!='')");
		sb.append(" OR (T.").append(LnsFieldDao.Properties.DupCatValue.columnName).append(" IS NOT NULL AND ");
			sb.append("T.").append(LnsFieldDao.Properties.DupCatValue.columnName).append("!='')");
		sb.append(" OR (T.").append(LnsFieldDao.Properties.StringValue.columnName).append(" IS NOT NULL AND ");
			sb.append("T.").append(LnsFieldDao.Properties.StringValue.columnName).append("!='')");
		sb.append(" OR ").append("fo.").append(FileObjectDao.Properties.Type.columnName)
				.append(" IS NOT NULL ");
		sb.append(')');
		sb.append(" ORDER BY ").append("s.").append(LnsSectionDao.Properties.Prio.columnName)
		.append(", ").append("fd.").append(LnsFieldDescriptionDao.Properties.Prio.columnName).append(", ");
		sb.append("T." + LnsFieldDao.Properties.Id.columnName);
		sb.append(';');
		
		LnsFieldDao dao = Application.getInstance().getSession(eventId).getLnsFieldDao();
		Query<LnsField> query = Query.internalCreate(dao, sb.toString(), values.toArray());
		// listLazy loads rows on access instead of reading them all at once.
		List<LnsField> ret = query.listLazy();
		return ret;
	}
	
	/**
	 * Flattens nothing itself: loadVisibleFields supplies the ordered flat list and
	 * FieldTreeBuilder fills the pre-sized output list from it, with this instance passed for any
	 * further lookups it needs.
	 */
	public List<LnsField> loadFieldsTree(String idEntity, LnsModule lnsModule) {
        List<LnsField> flatFields = loadVisibleFields(idEntity, lnsModule);
        ArrayList<LnsField> fields = new ArrayList<>(flatFields.size());

		new FieldTreeBuilder(this)
                .expandFields(flatFields, fields);

        return fields;
	}

	/**
	 * Modules with at least one entity whose visit row has a note of any kind or a non-null Note5.
	 * Unlike noteJoinClause, deleted notes still count here.
	 */
	public List<LnsModule> loadVisitedModules() {
		String sql = "SELECT DISTINCT(T.ID), T.DISPLAY, T.NAME, T.TYPE, T.ID_SETTINGS, T.ID_STRUCTURE, T.IS_ENABLED, T.IS_SUB_MODULE " +
				" FROM LNS_MODULE T " +
				" INNER JOIN LNS_ENTITY" + 
				" le ON T." +
				LnsModuleDao.Properties.Id.columnName + "=le." +
				LnsEntityDao.Properties.IdModule.columnName +
				" INNER JOIN MV_LNS" +
				" mv ON mv." +
				MvLnsDao.Properties.EntId.columnName + "=le." +
				LnsEntityDao.Properties.Id.columnName + 
				" WHERE (mv." +
					MvLnsDao.Properties.Id.columnName + " IN (" +
					buildSelectClause(MvLnsAnnotationNoteDao.Properties.VisitId.columnName, "MV_LNS_ANNOTATION_NOTE") +
				") OR mv." + 
					MvLnsDao.Properties.Id.columnName + " IN (" +
					buildSelectClause(MvLnsAudioNoteDao.Properties.VisitId.columnName, "MV_LNS_AUDIO_NOTE") +
				") OR mv." + 
					MvLnsDao.Properties.Id.columnName + " IN (" +
					buildSelectClause(MvLnsPhotoNoteDao.Properties.VisitId.columnName, "MV_LNS_PHOTO_NOTE") +
				") OR mv." + 
					MvLnsDao.Properties.Id.columnName + " IN (" +
					buildSelectClause(MvLnsVideoNoteDao.Properties.VisitId.columnName, "MV_LNS_VIDEO_NOTE") +
				") OR mv." + 
					MvLnsDao.Properties.Id.columnName + " IN (" +
					buildSelectClause(MvLnsWrittenNoteDao.Properties.VisitId.columnName, "MV_LNS_WRITTEN_NOTE") +
				") OR mv." + 
					MvLnsDao.Properties.Note5.columnName + " IS NOT NULL );";
		// No placeholders, so an empty argument array is passed; DISTINCT over module columns
		// returns each module once.
		Query<LnsModule> query = Query.internalCreate(Application.getInstance().getCurrentSession().getLnsModuleDao(), sql, new Object[0]);
		List<LnsModule> modules = query.listLazy();
		return modules;
	}

    /**
     * Returns enabled top-level modules that have an entity matching every keyword in its name,
     * name2, description, description2 or a searchable field's text.
     */
    public List<LnsModule> searchModules(String keywords) {
        if (keywords == null) {
            keywords = "";
        }
        // replaceAll collapses each pair of spaces once, so "a   b" becomes "a  b" and splits into
        // "a", "" and "b". An empty keyword becomes "%%", which matches anything.
        String[] keywordsArr = keywords.replaceAll("  ", " ").split(" ");
		List<Object> list = new ArrayList<Object>();
		String subModuleColumn = LnsModuleDao.Properties.IsSubModule.columnName;
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT DISTINCT(T.ID), T.DISPLAY, T.NAME, T.TYPE, T.ID_SETTINGS, T.ID_STRUCTURE, T.IS_ENABLED, T.IS_SUB_MODULE ");
		sb.append(" FROM LNS_MODULE T ");
		sb.append(" INNER JOIN ").append("LNS_ENTITY").append(" le ON T.").append(LnsModuleDao.Properties.Id.columnName);
		sb.append("=le.").append(LnsEntityDao.Properties.IdModule.columnName)
		.append(" LEFT OUTER JOIN ").append("LNS_FIELD").append(" lf ON le.").append(LnsEntityDao.Properties.Id.columnName);
		sb.append("=lf.").append(LnsFieldDao.Properties.IdEntity.columnName)
		.append(" LEFT OUTER JOIN ").append("LNS_FIELD_DESCRIPTION").append(" lfd ON lf.").append(LnsFieldDao.Properties.IdFieldDescription.columnName);
		sb.append("=lfd.").append(LnsFieldDescriptionDao.Properties.Id.columnName);
		// Input made only of spaces splits to an empty array, and then no WHERE clause is added at
		// all.
		if (!CollectionUtils.isEmpty(keywordsArr)
				) {
			sb.append(" WHERE ");
			// every keyword must match one of the entity texts or a searchable field
			for (String s : keywordsArr) {
				// Six placeholders per keyword, bound below in the same order.
				sb.append("((" +
						"le." + LnsEntityDao.Properties.Name.columnName + " LIKE ? " +
						" OR " +
						"le." + LnsEntityDao.Properties.Name2.columnName + " LIKE ? " +
						" OR " +
						"le." + LnsEntityDao.Properties.Description.columnName + " LIKE ? " +
						" OR " +
						"le." + LnsEntityDao.Properties.Description2.columnName + " LIKE ? " +
						" OR " +
						"(lfd." + LnsFieldDescriptionDao.Properties.Searchable.columnName + " = 1" +
								" AND " + 
								"(lf." + LnsFieldDao.Properties.StringValue.columnName + " LIKE ? " +
								"OR " +
								"lf." + LnsFieldDao.Properties.StringArrayValue.columnName + " LIKE ? " + 
								")" +
								")" +
						")"

						);
			// The enabled and top-level test repeats inside each keyword group, and each group
			// ends in " AND " to join the next.
			sb.append(" AND " +
							"(" +
							"T." + subModuleColumn + " IS NULL OR " +
							"T." + subModuleColumn + "=0" +
							")" +
						" AND " +
							"(" +
							"T." + LnsModuleDao.Properties.IsEnabled.columnName + "=1" +
							")" +
						") AND ");
			// Six identical patterns, one per LIKE above; "foo bar" binds twelve values in all.
			list.add("%" + s + "%");
			list.add("%" + s + "%");
			list.add("%" + s + "%");
			list.add("%" + s + "%");
			list.add("%" + s + "%");
			list.add("%" + s + "%");
			}
			// Strips the trailing "AND " of the last group: ") AND " becomes ") ", which is 4
			// characters shorter.
			sb.delete(sb.length() - 4, sb.length());
		}
		sb.append(';');
		Query<LnsModule> query = Query.internalCreate(Application.getInstance().getCurrentSession().getLnsModuleDao(), sb.toString(), list.toArray());
		List<LnsModule> result = query.listLazy();
		return result;
	}

	/**
	 * Static and bound to the current session. It returns null for an empty id, otherwise the
	 * sections that have at least one field for the entity, ordered by prio.
	 */
	public static List<LnsSection> loadSections(String idEntity) {
		if (TextUtils.isEmpty(idEntity)) {
			return null;
		}
		
		StringBuilder sb = new StringBuilder();
		// DISTINCT over section columns collapses the one row per field into one row per section.
		sb.append("SELECT DISTINCT(T._id), T.ID_STRUCTURE, T.PRIO, T.COLUMNS, T.NAME ");
		sb.append(" FROM LNS_SECTION T ");
		sb.append(" INNER JOIN LNS_FIELD_DESCRIPTION lfd ON T." + LnsSectionDao.Properties.Id.columnName);
		sb.append("=lfd." + LnsFieldDescriptionDao.Properties.IdSection.columnName);
		sb.append(" INNER JOIN LNS_FIELD lf ON lfd." + LnsFieldDescriptionDao.Properties.Id.columnName);
		sb.append("=lf." + LnsFieldDao.Properties.IdFieldDescription.columnName);
		sb.append(" WHERE lf." + LnsFieldDao.Properties.IdEntity.columnName);
		sb.append(" = ?");
		sb.append(" ORDER BY T." + LnsSectionDao.Properties.Prio.columnName);
		sb.append(';');
		
		
		List<Object> values = new ArrayList<Object>();
		values.add(idEntity);
		DaoSession session = Application.getInstance().getCurrentSession();
		Query<LnsSection> query = Query.internalCreate(session.getLnsSectionDao(), sb.toString(), values.toArray());
		List<LnsSection> ret = query.list();
		return ret;
	}

	/**
	 * Entities whose visit row was checked, favorited or given Note5 since the given time, or that
	 * have a note of any type with a newer timestamp.
	 */
	public static List<LnsEntity> loadUpdatedEntities(long eventId, long since) {
		List<Object> values = new ArrayList<Object>();
		StringBuilder sb = new StringBuilder();
		sb.append("SELECT DISTINCT(T.ID), T.NAME, T.NAME2, T.BADGE, T.DESCRIPTION, T.DESCRIPTION2, T.ICON, T.START_DATE, T.END_DATE, T.HIGHLIGHTED, T.HEADER_IMAGE, T.LIKE_COUNT, T.CHECK_IN_COUNT, T.LIGHT_STATUS, T.ID_MODULE, T.STRUCTURE_ID, T.ISMYPROFILE, T.UNIK, T.LOGIN, T.FOOTER, T.FOOTER2, T.FOOTER3, T.STATUS, T.AVAILABILITY ");
		
		sb.append(" FROM ").append("LNS_ENTITY").append(" T ");
		sb.append(" INNER JOIN ");
			sb.append("MV_LNS").append(" mv ");
		sb.append(" ON mv.").append(MvLnsDao.Properties.EntId.columnName)
			.append("=T.").append(LnsEntityDao.Properties.Id.columnName);
		// Outer joins keep entities that lack some note types, so the conditions on visit
		// timestamps still apply to them.
		sb.append(" LEFT OUTER JOIN ");
			sb.append("MV_LNS_ANNOTATION_NOTE").append(" na ");
		sb.append(" ON na.").append(MvLnsAnnotationNoteDao.Properties.VisitId.columnName)
			.append("=mv.").append(MvLnsDao.Properties.Id.columnName);
		sb.append(" LEFT OUTER JOIN ");
		sb.append("MV_LNS_AUDIO_NOTE").append(" nau ");
		sb.append(" ON nau.").append(MvLnsAudioNoteDao.Properties.VisitId.columnName)
		.append("=mv.").append(MvLnsDao.Properties.Id.columnName);
		sb.append(" LEFT OUTER JOIN ");
		sb.append("MV_LNS_VIDEO_NOTE").append(" nv ");
		sb.append(" ON nv.").append(MvLnsVideoNoteDao.Properties.VisitId.columnName)
		.append("=mv.").append(MvLnsDao.Properties.Id.columnName);
		sb.append(" LEFT OUTER JOIN ");
		sb.append("MV_LNS_PHOTO_NOTE").append(" np ");
		sb.append(" ON np.").append(MvLnsPhotoNoteDao.Properties.VisitId.columnName)
		.append("=mv.").append(MvLnsDao.Properties.Id.columnName);
		sb.append(" LEFT OUTER JOIN ");
		sb.append("MV_LNS_WRITTEN_NOTE").append(" nw ");
		sb.append(" ON nw.").append(MvLnsWrittenNoteDao.Properties.VisitId.columnName)
		.append("=mv.").append(MvLnsDao.Properties.Id.columnName);
		// Each condition receives the shared values list, and the append chain runs left to right,
		// so values are collected in the order their text appears.
		sb.append(" WHERE ").append(SqlUtils2.buildSinceCondition("mv." + MvLnsDao.Properties.TimestampChecked.columnName, values, since))
			.append(" OR ").append(SqlUtils2.buildSinceCondition("mv." + MvLnsDao.Properties.TimestampFavorite.columnName, values, since))
			.append(" OR ").append(SqlUtils2.buildSinceCondition("mv." + MvLnsDao.Properties.TimestampNote5.columnName, values, since))
			.append(" OR ").append(SqlUtils2.buildSinceCondition("na." + MvLnsAnnotationNoteDao.Properties.Timestamp.columnName, values, since))
			.append(" OR ").append(SqlUtils2.buildSinceCondition("nau." + MvLnsAudioNoteDao.Properties.Timestamp.columnName, values, since))
			.append(" OR ").append(SqlUtils2.buildSinceCondition("nv." + MvLnsVideoNoteDao.Properties.Timestamp.columnName, values, since))
			.append(" OR ").append(SqlUtils2.buildSinceCondition("np." + MvLnsPhotoNoteDao.Properties.Timestamp.columnName, values, since))
			.append(" OR ").append(SqlUtils2.buildSinceCondition("nw." + MvLnsWrittenNoteDao.Properties.Timestamp.columnName, values, since))
			.append(" GROUP BY T." + LnsEntityDao.Properties.Id.columnName)
			.append(';');
		
		Query<LnsEntity> query = Query.internalCreate(Application.getInstance().getSession(eventId).getLnsEntityDao(), sb.toString(), values.toArray());
		List<LnsEntity> ret = query.listLazy();
		return ret;
	}
	
	/**
	 * Actions of one structure at the position given by where, ordered by prio, without those of
	 * empty type.
	 */
	public List<LnsAction> loadActions(String structId, int where) {
		QueryBuilder<LnsAction> qb = Application.getInstance().getCurrentSession().getLnsActionDao().queryBuilder();
		qb.where(LnsActionDao.Properties.IdStructure.eq(structId), LnsActionDao.Properties.Where.eq(where)).orderAsc(LnsActionDao.Properties.Prio);
		List<LnsAction> ret = qb.list();
		removeUntypedActions(ret);
		return ret;
	}
	
	/**
	 * Removes through the iterator so the list can shrink during the loop.
	 */
	private void removeUntypedActions(List<LnsAction> actions) {
		Iterator<LnsAction> it = actions.iterator();
		while (it.hasNext()) {
			LnsAction action = it.next();
			if (isUntyped(action)) {
				it.remove();
			}
		}
	}
	
	/**
	 * TextUtils.isEmpty treats both null and "" as untyped.
	 */
	private boolean isUntyped(LnsAction action) {
		return TextUtils.isEmpty(action.getType());
	}
	
	/**
	 * Returns the first action of type "note" for the structure in database order, or null when
	 * there is none.
	 */
	public LnsAction loadNoteAction(String idStructure) {
    	QueryBuilder<LnsAction> qb = Application.getInstance().getCurrentSession().getLnsActionDao().queryBuilder();
    	qb.where(LnsActionDao.Properties.IdStructure.eq(idStructure), LnsActionDao.Properties.Type.eq("note"));
    	List<LnsAction> ret = qb.list();
    	if (ret == null || ret.isEmpty()) {
    		return null;
    	}
    	return ret.get(0);
    }
	
	/**
	 * Plain substring test on the raw JSON text: any occurrence of "stabilo", key or value,
	 * returns true.
	 */
	public boolean hasStabiloNote(String idStructure) {
		LnsAction action = loadNoteAction(idStructure);
		if (action == null) {
			return false;
		}
		String jsonParams = action.getJsonParams();
		if (jsonParams == null) {
			return false;
		}
		return jsonParams.contains("stabilo");
	}
	
	/**
	 * Recounts every stored category of this module in the given session and writes each one back.
	 */
	public void updateCategoryCounts(DaoSession session) {
		QueryBuilder<LnsCategory> qb = session.getLnsCategoryDao().queryBuilder();
		qb.where(LnsCategoryDao.Properties.IdModule.eq(moduleId));
		List<LnsCategory> categories = qb.listLazy();
		for (LnsCategory category : categories) {
			// Counts with the session argument, except "day" categories, which countEntitiesOnDay
			// counts in the session of eventId.
			category.setCount(countCategoryItems(session, category));
			// update() writes through the DAO the lazily loaded category is attached to.
			category.update();
		}
	}
	
	/**
	 * Comments of one entity, newest first, read lazily from the current session.
	 */
	public List<Comment> loadComments(String entid) {
		QueryBuilder<Comment> qb = Application.getInstance().getCurrentSession().getCommentDao().queryBuilder();
		qb.where(CommentDao.Properties.IdLnsEntity.eq(entid))
			.orderDesc(CommentDao.Properties.Date);
		return qb.listLazy();
	}

	/**
	 * Annotation notes on any visit row of the entity, excluding deleted ones, read from the
	 * session of the given event; the select keeps the DAO's column order.
	 */
	public static List<MvLnsAnnotationNote> loadAnnotationNotes(long eventId, String entId) {
		String sql = "SELECT DISTINCT(T.ID), T.VISIT_ID, T.FIELD_ID, T.NOTE, T.TEXT, T.OFFSET_START, T.LENGTH, T.STABILO, T.TIMESTAMP, T.IS_DELETED" +
			" " +
			" FROM MV_LNS_ANNOTATION_NOTE T " + 
			" INNER JOIN MV_LNS mv " +
			" ON T." + MvLnsAnnotationNoteDao.Properties.VisitId.columnName + "=mv." + MvLnsDao.Properties.Id.columnName +
			" WHERE mv." + MvLnsDao.Properties.EntId.columnName + "=? " +
			" AND " + 
			SqlUtils2.buildNotDeletedCondition("T", MvLnsAnnotationNoteDao.Properties.IsDeleted.columnName) + ";";
		List<Object> values = new ArrayList<Object>();
		values.add(entId);
		return (List<MvLnsAnnotationNote>)Query.internalCreate(Application.getInstance().getSession(eventId).getMvLnsAnnotationNoteDao(), sql, values.toArray()).list();
	}
	
	/**
	 * Same pattern as the annotation notes, for photo notes and their columns.
	 */
	public static List<MvLnsPhotoNote> loadPhotoNotes(long eventId, String entId) {
		String sql = "SELECT DISTINCT(T.ID), T.VISIT_ID, T.URI, T.TIMESTAMP, T.IS_DELETED, T.AZURE_BLOB" +
			" " +
			" FROM MV_LNS_PHOTO_NOTE T " + 
			" INNER JOIN MV_LNS mv " +
			" ON T." + MvLnsPhotoNoteDao.Properties.VisitId.columnName + "=mv." + MvLnsDao.Properties.Id.columnName +
			" WHERE mv." + MvLnsDao.Properties.EntId.columnName + "=? " +
			" AND " + 
			SqlUtils2.buildNotDeletedCondition("T", MvLnsPhotoNoteDao.Properties.IsDeleted.columnName) + ";";
		List<Object> values = new ArrayList<Object>();
		values.add(entId);
		return (List<MvLnsPhotoNote>)Query.internalCreate(Application.getInstance().getSession(eventId).getMvLnsPhotoNoteDao(), sql, values.toArray()).list();
	}
	
	/**
	 * Same pattern for audio notes; its columns match those of photo notes.
	 */
	public static List<MvLnsAudioNote> loadAudioNotes(long eventId, String entId) {
		String sql = "SELECT DISTINCT(T.ID), T.VISIT_ID, T.URI, T.TIMESTAMP, T.IS_DELETED, T.AZURE_BLOB" +
			" " +
			" FROM MV_LNS_AUDIO_NOTE T " + 
			" INNER JOIN MV_LNS mv " +
			" ON T." + MvLnsAudioNoteDao.Properties.VisitId.columnName + "=mv." + MvLnsDao.Properties.Id.columnName +
			" WHERE mv." + MvLnsDao.Properties.EntId.columnName + "=? " +
			" AND " + 
			SqlUtils2.buildNotDeletedCondition("T", MvLnsAudioNoteDao.Properties.IsDeleted.columnName) + ";";
		List<Object> values = new ArrayList<Object>();
		values.add(entId);
		return (List<MvLnsAudioNote>)Query.internalCreate(Application.getInstance().getSession(eventId).getMvLnsAudioNoteDao(), sql, values.toArray()).list();
	}
	
	/**
	 * Same pattern for video notes, which also carry a THUMB column.
	 */
	public static List<MvLnsVideoNote> loadVideoNotes(long eventId, String entId) {
		String sql = "SELECT DISTINCT(T.ID), T.VISIT_ID, T.URI, T.TIMESTAMP, T.IS_DELETED, T.AZURE_BLOB, T.THUMB" +
			" " +
			" FROM MV_LNS_VIDEO_NOTE T " + 
			" INNER JOIN MV_LNS mv " +
			" ON T." + MvLnsVideoNoteDao.Properties.VisitId.columnName + "=mv." + MvLnsDao.Properties.Id.columnName +
			" WHERE mv." + MvLnsDao.Properties.EntId.columnName + "=? " +
			" AND " + 
			SqlUtils2.buildNotDeletedCondition("T", MvLnsVideoNoteDao.Properties.IsDeleted.columnName) + ";";
		List<Object> values = new ArrayList<Object>();
		values.add(entId);
		return (List<MvLnsVideoNote>)Query.internalCreate(Application.getInstance().getSession(eventId).getMvLnsVideoNoteDao(), sql, values.toArray()).list();
	}
	
	/**
	 * Same pattern for written notes, whose text is in WRITTEN_NOTE.
	 */
	public static List<MvLnsWrittenNote> loadWrittenNotes(long eventId, String entId) {
		String sql = "SELECT DISTINCT(T.ID), T.VISIT_ID, T.WRITTEN_NOTE, T.TIMESTAMP, T.IS_DELETED" +
			" " +
			" FROM MV_LNS_WRITTEN_NOTE T " + 
			" INNER JOIN MV_LNS mv " +
			" ON T." + MvLnsWrittenNoteDao.Properties.VisitId.columnName + "=mv." + MvLnsDao.Properties.Id.columnName +
			" WHERE mv." + MvLnsDao.Properties.EntId.columnName + "=? " +
			" AND " + 
			SqlUtils2.buildNotDeletedCondition("T", MvLnsWrittenNoteDao.Properties.IsDeleted.columnName) + ";";
		List<Object> values = new ArrayList<Object>();
		values.add(entId);
		return (List<MvLnsWrittenNote>)Query.internalCreate(Application.getInstance().getSession(eventId).getMvLnsWrittenNoteDao(), sql, values.toArray()).list();
	}
}
