/*
 * Booth entity that adds two cached lookups of MapLocation rows linked to this booth by its link
 * value, filtered by target type "lns" or "map". Each list is queried once while null and reused
 * until its reset method or refresh clears it. The queries need a DAO session, so a detached booth
 * throws DaoException. getBoundingBox parses the stored inner box text into a rectangle.
 */
package com.alsadex.models;

import android.graphics.RectF;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.common.shape.ShapeUtils;
import com.alsadex.dao.MapLocationDao;

import de.greenrobot.dao.DaoException;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Booth extends BoothBase {

    public Booth() {
    }

    public Booth(Long link) {
        super(link);
    }

    public Booth(Long id, String link, String mapId, String name, String innerBox, Integer shapeType, String shapeValues, Integer colorStroke, Integer colorFill) {
        super(id, link, mapId, name, innerBox, shapeType, shapeValues, colorStroke, colorFill);
    }

    /**
     * Cache for the "lns" query; null means it has not been loaded.
     */
    private List<MapLocation> mLnsEntitiesLocations;

    /**
     * Locations of this booth with target type "lns", queried on first access (and after reset).
     */
    public List<MapLocation> getLnsLocationsList() {
        if (mLnsEntitiesLocations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            QueryBuilder<MapLocation> lnsLocationsQueryBuilder = daoSession.getMapLocationDao().queryBuilder();
            // Matches BoothId against link, not id; where() requires both conditions to hold.
            WhereCondition boothEntity = MapLocationDao.Properties.BoothId.eq(link);
            WhereCondition typeLns = MapLocationDao.Properties.TargetType.eq("lns");
            lnsLocationsQueryBuilder.where(boothEntity, typeLns);

            mLnsEntitiesLocations = lnsLocationsQueryBuilder.list();
        }
        return mLnsEntitiesLocations;
    }

    public void resetLnsLocations() {
        mLnsEntitiesLocations = null;
    }

    private List<MapLocation> mMapsLocations;

    /**
     * Locations of this booth with target type "map", queried on first access (and after reset).
     */
    public List<MapLocation> getMapsLocationsList() {
        if (mMapsLocations == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            // Same query as the lns list except for the target type value.
            QueryBuilder<MapLocation> lnsLocationsQueryBuilder = daoSession.getMapLocationDao().queryBuilder();
            WhereCondition boothEntity = MapLocationDao.Properties.BoothId.eq(link);
            WhereCondition typeLns = MapLocationDao.Properties.TargetType.eq("map");
            lnsLocationsQueryBuilder.where(boothEntity, typeLns);

            mMapsLocations = lnsLocationsQueryBuilder.list();
        }
        return mMapsLocations;
    }

    public void resetMapsLocations() {
        mMapsLocations = null;
    }

    /** Reloads the booth from the database and forgets its cached locations. */
    public void refresh() {
        if (daoSession == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads first and then drops both caches, because the reload may change link and the
        // cached lists would no longer match the booth.
        daoSession.getBoothDao().refresh(this);
        resetLnsLocations();
        resetMapsLocations();
    }

    public RectF getBoundingBox() {
        return ShapeUtils.parseBounds(innerBox);
    }

}
