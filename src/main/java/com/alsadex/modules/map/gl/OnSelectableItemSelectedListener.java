/*
 * One callback for each kind of tap result: a map item, an entity, a plan id, or nothing hit.
 */
package com.alsadex.modules.map.gl;

import com.alsadex.models.LnsEntity;

/**
 * Receives the results of a tap on the map.
 */
public interface OnSelectableItemSelectedListener {
	void onItemSelected(MapItem item);

	void onLnsEntitySelected(LnsEntity entity);

	void onMapSelected(String mapId);

	void onNothingSelected();
}
