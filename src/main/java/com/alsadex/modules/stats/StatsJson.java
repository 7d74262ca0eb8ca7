/*
 * Builds the small JSON strings that describe a stats event, each from a fresh Jackson object node
 * that is serialised at once and never kept. Each builder writes only the fields it is given: a
 * null or empty string is left out, so calling with nothing gives "{}". Several builders always
 * add a boolean or the front field, so their output is never empty.
 */
package com.alsadex.modules.stats;

import android.location.Location;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.alsadex.utils.JsonUtils;

/**
 * Holds only static builders and keeps no state, so callers on any thread get the same output for
 * the same input.
 */
public class StatsJson {
	
	/**
	 * Nodes come from the mapper that JsonUtils shares, so they serialise with its settings.
	 */
	private static ObjectNode newObjectNode() {
		return JsonUtils.getMapper().createObjectNode();
	}
	
	/**
	 * Writes all three fields only when end is later than start. For start 1000 and end 4000 the
	 * result holds elapsed 3000. Equal or reversed times give "{}" rather than a zero or negative
	 * elapsed value.
	 */
	public static String buildTimeRange(long start, long end) {
		ObjectNode json = newObjectNode();
		final long time = end - start;
		
		if (time > 0) {
			json.put("start", start);
			json.put("end", end);
			json.put("elapsed", time);
		}
		
		return json.toString();
	}

	/**
	 * The visit flag is written only when present is true and is never written as false. For
	 * ("news", null, "", true) the result is {"module":"news","visit":true}.
	 */
	public static String buildModuleVisit(String module, String moduleId, String subModule, boolean present) {
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(module)) {
			json.put("module", module);
		}
		if (!TextUtils.isEmpty(moduleId)) {
			json.put("moduleId", moduleId);
		}
		if (!TextUtils.isEmpty(subModule)) {
			json.put("subModule", subModule);
		}
		if (present) {
			json.put("visit", true);
		}
		return json.toString();
	}

    /**
     * With no present argument, no visit flag is written.
     */
    public static String buildModuleVisit(String module, String moduleId, String subModule) {
        return buildModuleVisit(module, moduleId, subModule, false);
    }

	/**
	 * Leaves subModule out by passing null, which the empty check drops.
	 */
	public static String buildModuleVisit(String module, String moduleId, boolean present) {
		return buildModuleVisit(module, moduleId, null, present);
	}
	
	public static String buildModuleVisit(String module, String moduleId) {
		return buildModuleVisit(module, moduleId, false);
	}
	
	/**
	 * Module alone: moduleId is null and present is false, so at most the module field is written.
	 */
	public static String buildModuleVisit(String module) {
		return buildModuleVisit(module, null, false);
	}
	
	public static String buildEntityEvent(String module, String moduleId, String entityId) {
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(module)) {
			json.put("module", module);
		}
		if (!TextUtils.isEmpty(moduleId)) {
			json.put("moduleId", moduleId);
		}
		if (!TextUtils.isEmpty(entityId)) {
			json.put("entityId", entityId);
		}
		
		return json.toString();
	}
	
	public static String buildLinkClick(String from, String type, String url) {
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(from)) {
			json.put("from", from);
		}
		if (!TextUtils.isEmpty(type)) {
			json.put("type", type);
		}
		if (!TextUtils.isEmpty(url)) {
			json.put("url", url);
		}
		
		return json.toString();
	}
	
	public static String buildBadge(String badgeText) {
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(badgeText)) {
			json.put("badge", badgeText);
		}
		
		return json.toString();
	}
	
	public static String buildEntityRef(String module, String entityId) {
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(module)) {
			json.put("module", module);
		}
		if (!TextUtils.isEmpty(entityId)) {
			json.put("entityId", entityId);
		}
		
		return json.toString();
	}
	
	/**
	 * Written like buildEntityRef, with an optional type field added at the end.
	 */
	public static String buildTypedEntity(String module, String entityId, String type) {
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(module))
			json.put("module", module);
		if (!TextUtils.isEmpty(entityId))
			json.put("entityId", entityId);
		if (!TextUtils.isEmpty(type))
			json.put("type", type);
		
		return json.toString();
	}
	
	/**
	 * Gives the same fields as buildCampaignRef for the same arguments.
	 */
	public static String buildCampaignEvent(String module, String moduleId, String campaignId) {
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(module)) {
			json.put("module", module);
		}
		if (!TextUtils.isEmpty(moduleId)) {
			json.put("moduleId", moduleId);
		}
		if (!TextUtils.isEmpty(campaignId)) {
			json.put("campaignId", campaignId);
		}
		
		return json.toString();
	}
	
	public static String buildCampaignRef(String module, String moduleId, String campaignId) {
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(module)) {
			json.put("module", module);
		}
		if (!TextUtils.isEmpty(moduleId)) {
			json.put("moduleId", moduleId);
		}
		if (!TextUtils.isEmpty(campaignId)) {
			json.put("campaignId", campaignId);
		}
		
		return json.toString();
	}
	
	public static String buildEntity(String module, String entityId) {
		ObjectNode json = newObjectNode();

		if (!TextUtils.isEmpty(module)) {
			json.put("module", module);
		}
		if (!TextUtils.isEmpty(entityId)) {
			json.put("entityId", entityId);
		}
		
		return json.toString();
	}
	
	public static String buildUrl(String url) {
		ObjectNode json = newObjectNode();

		if (!TextUtils.isEmpty(url)) {
			json.put("url", url);
		}
		
		return json.toString();
	}
	
	/**
	 * Gives the same output as buildUrl for the same argument.
	 */
	public static String buildUrlOnly(String url) {
		ObjectNode json = newObjectNode();

		if (!TextUtils.isEmpty(url)) {
			json.put("url", url);
		}
		
		return json.toString();
	}

	/**
	 * Each of the five fields is checked on its own, so any mix of them can appear.
	 */
	public static String buildCategorySort(String module, String moduleId, String categoryId, String sortType, String sortFdid) {
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(module)) {
			json.put("module", module);
		}
		if (!TextUtils.isEmpty(moduleId)) {
			json.put("moduleId", moduleId);
		}
		if (!TextUtils.isEmpty(categoryId)) {
			json.put("categoryId", categoryId);
		}
		if (!TextUtils.isEmpty(sortType)) {
			json.put("sortType", sortType);
		}
		if (!TextUtils.isEmpty(sortFdid)) {
			json.put("sortFdid", sortFdid);
		}
		
		return json.toString();
	}

	/**
	 * A null location gives "{}". Otherwise all four values are written, even when the Location
	 * reports no altitude or accuracy.
	 */
	public static String buildLocation(Location location) {
		ObjectNode json = newObjectNode();
		
		if (location != null) {
			json.put("latitude", location.getLatitude());
			json.put("longitude", location.getLongitude());
			json.put("altitude", location.getAltitude());
			json.put("accuracy", location.getAccuracy());
		}
		
		return json.toString();
	}
	
	/**
	 * Front is written unconditionally, unlike module and layer.
	 */
	public static String buildLayerFront(String module, String front, String layer) {
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(module)) {
			json.put("module", module);
		}
		if (!TextUtils.isEmpty(layer)) {
			json.put("layer", layer);
		}
		json.put("front", front);
		
		return json.toString();
	}
	
	/**
	 * Gives the same output as buildLayerFront for the same arguments.
	 */
	public static String buildLayerFrontAlt(String module, String front, String layer) {
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(module)) {
			json.put("module", module);
		}
		if (!TextUtils.isEmpty(layer)) {
			json.put("layer", layer);
		}
		json.put("front", front);
		
		return json.toString();
	}
	
	/**
	 * Gives the same output as buildLayerFront for the same arguments.
	 */
	public static String buildLayerFrontAlt2(String module, String front, String layer) {
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(module)) {
			json.put("module", module);
		}
		if (!TextUtils.isEmpty(layer)) {
			json.put("layer", layer);
		}
		json.put("front", front);
		
		return json.toString();
	}
	
	/**
	 * Accepted is always written, false as well as true, so the result is never empty.
	 */
	public static String buildAccepted(String module, boolean accepted) {
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(module)) {
			json.put("module", module);
		}
		json.put("accepted", accepted);
		
		return json.toString();
	}
	
	/**
	 * The result always holds exactly one field, whatever the argument.
	 */
	public static String buildDismissed(boolean dismissed) {
		ObjectNode json = newObjectNode();
		
		json.put("dismissed", dismissed);
		
		return json.toString();
	}
	
	public static String buildTransfer(String source, String destination) {
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(source)) {
			json.put("source", source);
		}
		if (!TextUtils.isEmpty(destination)) {
			json.put("destination", destination);
		}
		
		return json.toString();
	}
	
	/**
	 * Only 0, 1 and 2 map to a mode name. Any other int leaves modeText null, so the empty check
	 * skips it and the result is "{}".
	 */
	public static String buildMode(int mode) {
		String modeText = null;
		
		switch (mode) {
		case 0:
			modeText = "never";
			break;
		case 1:
			modeText = "wifi";
			break;
		case 2:
			modeText = "auto";
		}
		
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(modeText)) {
			json.put("mode", modeText);
		}
		
		return json.toString();
	}

	/**
	 * With a null or empty id the result is "{}".
	 */
	public static String buildTrigger(String triggerId) {
		ObjectNode json = newObjectNode();
		
		if (!TextUtils.isEmpty(triggerId)) {
			json.put("triggerId", triggerId);
		}
		
		return json.toString();
	}
}
