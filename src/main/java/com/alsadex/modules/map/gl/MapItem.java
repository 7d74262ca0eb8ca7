/*
 * Common contract for items drawn and picked on the map, exposing position, selection state, a
 * routing flag, a hit test against a point, flag drawing with a TextureManager, and related plans
 * and entities.
 */
package com.alsadex.modules.map.gl;

import android.graphics.PointF;

import com.alsadex.models.LnsEntity;
import com.alsadex.models.Plan;
import com.alsadex.modules.map.gl.render.TextureManager;

import java.util.List;

public interface MapItem {
    ItemType getItemType();
    String getName();
    String getTitle();
    float getX();
    float getY();
    String getMapId();
    SelectType getSelectType();
    boolean isPathFindable();
    Object getRefId();
    void drawFlag(final TextureManager textures, final boolean mirror);
    boolean contains(PointF p);
    void setSelectType(SelectType selectType);
    List<Plan> getPlansWithoutCurrentMapId(String currentMapId);
    List<LnsEntity> getLnsList();
}
