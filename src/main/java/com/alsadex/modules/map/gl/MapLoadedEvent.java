/*
 * Carries only the id of the plan whose booths finished loading.
 */
package com.alsadex.modules.map.gl;

/**
 * Posted on the EventBus when the booths of a plan have been loaded.
 */
public class MapLoadedEvent {
	public final String mapId;

	public MapLoadedEvent(String mapId) {
		this.mapId = mapId;
	}
}
