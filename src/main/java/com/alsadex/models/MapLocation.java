/*
 * Map location entity that resolves what it points to and where it sits on a map. targetType picks
 * the DAO for the three target getters, each returning null for other types, and the loaded object
 * is cached in one shared field until resetTarget. Coordinates come from x and y when both are
 * set, else from the center of a matching booth's bounding box.
 */
package com.alsadex.models;

import android.graphics.Point;
import android.graphics.RectF;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.Application;
import com.alsadex.dao.BoothDao;
import com.alsadex.utils.CollectionUtils;

import de.greenrobot.dao.DaoException;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapLocation extends MapLocationBase
{
	public static final String TARGET_TYPE_POI = "poi";
	public static final String TARGET_TYPE_MAP = "map";
	public static final String TARGET_TYPE_LNS = "lns";

	private Point coords;
	/**
	 * Shared by all three target getters; transient and ignored by Jackson, so it is neither
	 * Java-serialized nor written to JSON.
	 */
	@JsonIgnore
	private transient Object targetObject;

	public MapLocation()
	{
	}

	public MapLocation(String id)
	{
		super(id);
	}

	public MapLocation(String id, String targetType, String targetId, String boothId, String mapId, String name,
					   Integer x, Integer y)
	{
		super(id, targetType, targetId, boothId, mapId, name, x, y);
	}

	public Poi getTargetPoi()
	{
		if (!TARGET_TYPE_POI.equals(targetType))
		{
			return null;
		}

		// Loaded once per target; call resetTarget after changing targetType or targetId to force
		// a fresh load.
		if (targetObject == null)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			targetObject = daoSession.getPoiDao().load(targetId);
		}

		return (Poi) targetObject;
	}

	public LnsEntity getTargetLns()
	{
		if (!TARGET_TYPE_LNS.equals(targetType))
		{
			return null;
		}

		if (targetObject == null)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			targetObject = daoSession.getLnsEntityDao().load(targetId);
		}

		return (LnsEntity) targetObject;
	}

	public Plan getTargetMap()
	{
		if (!TARGET_TYPE_MAP.equals(targetType))
		{
			return null;
		}

		if (targetObject == null)
		{
			if (daoSession == null)
			{
				throw new DaoException("Entity is detached from DAO context");
			}
			targetObject = daoSession.getPlanDao().load(targetId);
		}

		return (Plan) targetObject;
	}

	/**
	 * Once computed the point is cached in coords; when neither x and y nor a booth box yields one
	 * it stays null and the lookup runs again on the next call.
	 */
	public Point getCoords(long eventId)
	{
		if (coords == null)
		{
			if (x != null && y != null)
			{
				coords = new Point(x, y);
			}
			else
			{
				// The booth lookup uses the session for eventId and must match both the booth link
				// and mapId.
				if (!TextUtils.isEmpty(getBoothId()))
				{
					// Fall back to the center of the first matching booth that has a bounding box
					List<Booth> booths = Application.getInstance().getSession(eventId).getBoothDao().queryBuilder().where(BoothDao.Properties.Link.eq(boothId), BoothDao.Properties.MapId.eq(mapId)).list();
					if (!CollectionUtils.isEmpty(booths))
					{
						for (Booth booth : booths)
						{
							RectF rect = booth.getBoundingBox();
							if (rect != null)
							{
								// The center is truncated to int, e.g. a box spanning 10 to 15
								// gives centerX 12.5 and x 12.
								coords = new Point((int) rect.centerX(), (int) rect.centerY());
								break;
							}
						}
					}
				}
			}
		}
		return coords;
	}

	public void resetTarget()
	{
		this.targetObject = null;
	}

}
