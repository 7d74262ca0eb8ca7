/*
 * Base for module data providers. Subclasses supply getModuleKey and may override the getters that
 * return null by default. Shared helpers look up the advert configuration for a module and the
 * authentication hints for an event.
 */
package com.alsadex.lns.data;

import android.text.TextUtils;
import android.widget.ImageView;

import com.alsadex.Application;
import com.alsadex.auth.AuthOptions;
import com.alsadex.dao.AdvertConfigDao;
import com.alsadex.dao.DaoSession;
import com.alsadex.dao.ExternalEventDao;
import com.alsadex.eventinit.CachedSingleton;
import com.alsadex.entities.AuthHints;
import com.alsadex.jfhod.R;
import com.alsadex.models.AdvertConfig;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public abstract class ModuleBase extends CachedSingleton {
	
	public abstract String getModuleKey();
	protected ModuleBase() {}

	public void applyPlaceholder(ImageView imageView) {
		imageView.setImageResource(R.drawable.icon);
	}

	public String getExtraKey() {
		return null;
	}

	public String getAltModuleKey() {
		return null;
	}

	public String getAltId() {
		return null;
	}

	public String getAltName() {
		return null;
	}

	public String getModuleId() {
		return null;
	}

	/**
	 * Called when a screen showing this module releases its resources. The providers keep no
	 * resource of their own between queries, so there is nothing to free here by default.
	 */
	public void release() {
	}

	/**
	 * Always filters on the module key. Module id and location narrow the query only when they are
	 * non-empty, so a map module with id "m1" and no location matches Module="map" and
	 * ModuleId="m1".
	 */
	public AdvertConfig getAdvertConfig(String loc) {
		QueryBuilder<AdvertConfig> query = Application.getInstance().getCurrentSession().getAdvertConfigDao().queryBuilder().where(
				AdvertConfigDao.Properties.Module.eq(getModuleKey()));
		String moduleId = getModuleId();
		if (!TextUtils.isEmpty(moduleId)) {
			query.where(AdvertConfigDao.Properties.ModuleId.eq(moduleId));
		}
		if (!TextUtils.isEmpty(loc)) {
			query.where(AdvertConfigDao.Properties.Loc.eq(loc));
		}
		List<AdvertConfig> res = query.build().list();
		// When several rows match, the first in query order is used. With no match this returns
		// null.
		return res != null && !res.isEmpty() ? res.get(0) : null;
	}

	public static AuthOptions getAuthOptions(long eventId, long moduleEventId) {
		AuthHints ae = getEventEntity(eventId, moduleEventId);
		// Without an event entity, the options are built with null login and password hints.
		return ae == null ? new AuthOptions(moduleEventId, null, null) : new AuthOptions(moduleEventId, ae.getAuthLoginHint(), ae.getAuthPasswordHint());
	}

	public static AuthHints getEventEntity(long eventId, long moduleEventId) {
		DaoSession currentSession = Application.getInstance().getSession(eventId);
		// For the event itself, the single InfoEvent row is used. For another event, the
		// ExternalEvent row with that event id is used. greenDAO's unique() returns null when no
		// row matches.
		return (eventId == moduleEventId)
				? (AuthHints) currentSession.getInfoEventDao().queryBuilder().unique()
						: (AuthHints) currentSession.getExternalEventDao().queryBuilder().where(ExternalEventDao.Properties.EventId.eq(Long.valueOf(moduleEventId))).unique();
	}

}
