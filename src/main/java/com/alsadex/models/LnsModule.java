/*
 * Module entity that adds derived flags to its greenDAO-backed base: whether its structure has a
 * table of contents, and social-bar and highlight options read from the linked settings, giving
 * false or null when no settings row is linked.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.alsadex.utils.BooleanUtils;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsModule extends LnsModuleBase
{

	public static final String TYPE_ABSTRACT = "abstract";
	public static final String TYPE_INFO = "info";
	public static final String TYPE_SCHEDULE = "scheduler";
	public static final String TYPE_SOCIAL_MEDIA = "social_media";
	public static final String TYPE_NEWS = "news";
	public static final String TYPE_SOCIAL_FEED = "social-feed";


	/**
	 * Caches the structure's answer; null means not yet asked, so after a non-null answer the
	 * structure is not consulted again.
	 */
	private Boolean mTableOfContents;

    public LnsModule()
	{
	}

	public LnsModule(String id)
	{
		super(id);
	}

	public LnsModule(String id, String display, String name, String type, Long idSettings, String idStructure, Boolean isEnabled, Boolean isSubModule)
	{
		super(id, display, name, type, idSettings, idStructure, isEnabled, isSubModule);
	}

	public boolean hasTableOfContents()
	{
		if (mTableOfContents == null)
		{
			// The base getter loads the structure and throws DaoException when this module is
			// detached from a DAO session.
			mTableOfContents = getLnsStructure().hasTableOfContents();
		}
		return Boolean.TRUE.equals(mTableOfContents);
	}

	public boolean isSocialBarActivated()
	{
		LnsSettings lnsSettings = getLnsSettings();
		return lnsSettings != null ? BooleanUtils.isTrue(lnsSettings.getSocialBarActivated()) : false;
	}

	public String getSocialBarParams() {
		LnsSettings lnsSettings = getLnsSettings();
		return lnsSettings != null ? lnsSettings.getSocialBarParams() : null;
	}

	public boolean areHighlightsFirst() {
		LnsSettings lnsSettings = getLnsSettings();
		return lnsSettings != null ? BooleanUtils.isTrue(lnsSettings.getHighlightOnTop()) : false;
	}
}
