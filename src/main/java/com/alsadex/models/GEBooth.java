/*
 * Represents a booth as a serializable MapItem of type BOOTH, holding the booth id (returned as
 * the reference id), the map id, the booth and map names, and a single point at the centre of its
 * bounds. The title and the name are both the booth name. Many MapItem queries are constant:
 * contains always answers false, isPathFindable always answers true, and the plan, Lns and
 * select-type getters return null.
 */
package com.alsadex.models;

import android.graphics.PointF;
import android.graphics.RectF;

import com.alsadex.common.shape.ShapeUtils;
import com.alsadex.modules.map.gl.ItemType;
import com.alsadex.modules.map.gl.MapItem;
import com.alsadex.modules.map.gl.SelectType;
import com.alsadex.modules.map.gl.render.TextureManager;

import java.io.Serializable;
import java.util.List;

public class GEBooth implements MapItem, Serializable {

    /**
     * Returned by getRefId as the booth's reference id.
     */
    private Long boothId;
    private String mapId;
    private String boothName;
    private String mapName;
    /**
     * x and y are the centre of the parsed bounds; they stay 0 with the empty constructor or when
     * the bounds cannot be parsed.
     */
    private float x;
    private float y;

    public GEBooth() {

    }

    public GEBooth(Long aBoothId, String aMapId, String aBoothName, String aMapName, String aBounds) {
        boothId = aBoothId;
        mapId = aMapId;
        boothName = aBoothName;
        mapName = aMapName;
        // A null result from parseBounds leaves the point at 0,0 instead of failing.
        RectF r = ShapeUtils.parseBounds(aBounds);
        if (r != null) {
            x = r.centerX();
            y = r.centerY();
        }

    }

    public void setMapId(String id) {
        mapId = id;
    }

    public String getBoothName() {
        return boothName;
    }

    public void setBoothName(String boothName) {
        this.boothName = boothName;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    @Override
    public List<Plan> getPlansWithoutCurrentMapId(String aCurrentMapId) {
        return null;
    }

    @Override
    public ItemType getItemType() {
        return ItemType.BOOTH;
    }

    @Override
    public List<LnsEntity> getLnsList() {
        return null;
    }

    public List<LnsEntity> getLnsList(String[] nameList) {
        return null;
    }

    public String getLnsNames(String[] nameList) {
        return null;
    }

    @Override
    public String getTitle() {
        return boothName;
    }

    @Override
    public boolean contains(PointF aPoint) {
        return false;
    }

    @Override
    public boolean isPathFindable() {
        return true;
    }

    @Override
    public float getX() {
        return x;
    }

    @Override
    public float getY() {
        return y;
    }

    @Override
    public String getName() {
        return boothName;
    }

    @Override
    public String getMapId() {
        return mapId;
    }

    @Override
    public Long getRefId() {
        return boothId;
    }

    @Override
    public SelectType getSelectType() {
        return null;
    }

    @Override
    public void setSelectType(SelectType aSelectType) {

    }

    @Override
    public void drawFlag(TextureManager aManager, boolean showText) {

    }


}
