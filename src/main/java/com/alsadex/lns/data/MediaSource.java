/*
 * Lists the categories and media of one media module and reports which media types it holds. The
 * module lookup and the has checks use the session of the event given at construction. The
 * category and media listings use the application's current session. Listing methods return
 * LazyLists that keep a cursor open until closed; hasCategoryMedia closes its own.
 */
package com.alsadex.lns.data;

import com.alsadex.Application;
import com.alsadex.dao.AMediaCateDao;
import com.alsadex.dao.CategoryMediaDao;
import com.alsadex.dao.MediaDao;
import com.alsadex.models.CategoryMedia;
import com.alsadex.models.Media;
import com.alsadex.models.MediaModule;

import de.greenrobot.dao.query.LazyList;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

public class MediaSource extends ModuleBase {
	
	private long eventId;
	private String moduleId;
	
	public MediaSource(long eventId, String moduleId) {
		this.eventId = eventId;
		this.moduleId = moduleId;
	}

	public static String getTypeName() {
		return "media";
	}

	@Override
	public String getModuleKey() {
		return getTypeName();
	}
	
	@Override
	public String getModuleId() {
		return moduleId;
	}
	
	public MediaModule getMediaModule() {
		return Application.getInstance().getSession(eventId).getMediaModuleDao().load(moduleId);
	}
	
	/**
	 * Returns categories of this module that are linked through AMEDIA_CATE to at least one media
	 * whose type matches mediaType with LIKE, sorted by PRIO. Grouping by category id collapses
	 * the one row per linked media into one row per category.
	 */
	public LazyList<CategoryMedia> listCategories(String mediaType) {
		String query = "SELECT DISTINCT(T.ID), T.NAME, T.COUNT, T.PRIO, T.PARENT_ID, T.MODULE_ID  FROM CATEGORY_MEDIA T  INNER JOIN AMEDIA_CATE amc ON T." + CategoryMediaDao.Properties.Id.columnName + "=amc." + AMediaCateDao.Properties.CateId.columnName + " INNER JOIN MEDIA m ON  amc." + AMediaCateDao.Properties.MediaId.columnName + " = m." + MediaDao.Properties.Id.columnName + " WHERE m." + MediaDao.Properties.Type.columnName + " LIKE ?  AND T." + CategoryMediaDao.Properties.ModuleId.columnName + " = ? GROUP BY T." + CategoryMediaDao.Properties.Id.columnName + " HAVING Count(DISTINCT T." + CategoryMediaDao.Properties.Id.columnName + ") > 0  ORDER BY T.PRIO; ";
		List<Object> params = new ArrayList<Object>();
		params.add(mediaType);
		params.add(moduleId);
		return Query.internalCreate(Application.getInstance().getCurrentSession().getCategoryMediaDao(), query, params.toArray()).listLazy();
	}
	
	public CategoryMedia getCategory(String id) {
		return  Application.getInstance().getCurrentSession().getCategoryMediaDao().load(id);
	}
	
	public LazyList<Media> listMedia(String categoryId, String mediaType) {
		String query;
		List<Object> params = new ArrayList<Object>();
		// With a category, media are reached through the link table. Without one, every media of
		// the type is listed.
		if (categoryId != null) {
			query = "SELECT DISTINCT(T.ID), T.TYPE, T.PATH, T.THUMB, T.NAME, T.PRIO, T.MODULE_ID  FROM MEDIA T  INNER JOIN AMEDIA_CATE amc ON T." + MediaDao.Properties.Id.columnName + " = amc." + AMediaCateDao.Properties.MediaId.columnName + " WHERE T." + MediaDao.Properties.Type.columnName + " LIKE ?  AND amc." + AMediaCateDao.Properties.CateId.columnName + " = ?";
			params.add(mediaType);
			params.add(categoryId);
		} else {
			query = "SELECT DISTINCT(T.ID), T.TYPE, T.PATH, T.THUMB, T.NAME, T.PRIO, T.MODULE_ID  FROM MEDIA T  WHERE T." + MediaDao.Properties.Type.columnName + " LIKE ? ";
			params.add(mediaType);
		}
		// Parameters line up with the placeholders. Category "c1" and type "picture" give
		// ["picture", "c1", moduleId]; with no category they give ["picture", moduleId].
		query += " AND T." + MediaDao.Properties.ModuleId.columnName + "=?";
		params.add(moduleId);
		query += " ORDER BY T." + MediaDao.Properties.Prio.columnName;
		return Query.internalCreate(Application.getInstance().getCurrentSession().getMediaDao(), query, params.toArray()).listLazy();
	}
	
	/**
	 * The lazy list is closed in finally, so its cursor is released even when size() throws.
	 */
	public boolean hasCategoryMedia(String mediaType) {
		LazyList<CategoryMedia> categories = listCategories(mediaType);
		try {
			return categories.size() > 0;
		} finally {
			categories.close();
		}
	}
	
	/**
	 * Type is matched exactly here, not with LIKE. With a null module id the count covers every
	 * module of the event.
	 */
	public boolean hasPictures() {
		QueryBuilder<Media> qb = Application.getInstance().getSession(eventId).getMediaDao().queryBuilder().where(
				MediaDao.Properties.Type.eq("picture"));
		if (moduleId != null) {
			qb.where(MediaDao.Properties.ModuleId.eq(moduleId));
		}
		return qb.count() > 0;
	}

	public boolean hasMovies() {
		QueryBuilder<Media> qb = Application.getInstance().getSession(eventId).getMediaDao().queryBuilder().where(
				MediaDao.Properties.Type.eq("movie"));
		if (moduleId != null) {
			qb.where(MediaDao.Properties.ModuleId.eq(moduleId));
		}
		return qb.count() > 0;
	}

	public boolean hasOtherMedia() {
		QueryBuilder<Media> qb = Application.getInstance().getSession(eventId).getMediaDao().queryBuilder().where(
				MediaDao.Properties.Type.eq("other"));
		if (moduleId != null) {
			qb.where(MediaDao.Properties.ModuleId.eq(moduleId));
		}
		return qb.count() > 0;
	}

	/**
	 * Types are added in a fixed order, picture, movie, then other, and only when at least one
	 * media of that type exists.
	 */
	public List<String> listMediaTypes() {
		List<String> types = new ArrayList<String>();
		if (hasPictures()) {
			types.add("picture");
		}
		if (hasMovies()) {
			types.add("movie");
		}
		if (hasOtherMedia()) {
			types.add("other");
		}
		return types;
	}

}
