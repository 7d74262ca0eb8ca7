/*
 * Jackson-mapped description of a data field that ignores unknown JSON properties and adds the
 * string values a field's type and display type are compared against, plus two lookups into the
 * field's section. Both lookups go through getLnsSection from the base class and return null
 * rather than failing when it yields no section.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LnsFieldDescription extends LnsFieldDescriptionBase
{

	/**
	 * Accepted values for a field's type; they are plain strings compared as is, so matching is
	 * case-sensitive, e.g. "subStructure" differs from "substructure".
	 */
	public static final String TYPE_ADDRESS = "address";
	public static final String TYPE_AUDIO = "audioguide";
	public static final String TYPE_CATEGORIES = "categories";
	public static final String TYPE_DATE = "date";
	public static final String TYPE_EMAIL = "email";
	public static final String TYPE_ENTITIES = "entities";
	public static final String TYPE_FACEBOOK = "facebook";
	public static final String TYPE_FAX = "fax";
	public static final String TYPE_GALLERY = "gallery";
	public static final String TYPE_GEOID = "geoid";
	public static final String TYPE_GOOGLEPLUS = "googleplus";
	public static final String TYPE_HIDDEN = "hidden";
	public static final String TYPE_HTML = "html";
	public static final String TYPE_HTMLI18N = "htmli18n";
	public static final String TYPE_INSTAGRAM = "instagram";
	public static final String TYPE_LINKEDIN = "linkedin";
	public static final String TYPE_MAPVIEW = "mapview";
	public static final String TYPE_PHONE = "phone";
	public static final String TYPE_SUBSTRUCTURE = "subStructure";
	public static final String TYPE_TAGENTITIES = "tagEntities";
	public static final String TYPE_TAGS = "tags";
	public static final String TYPE_TEXT = "text";
	public static final String TYPE_TEXTAREA = "textarea";
	public static final String TYPE_TEXTAREAI18N = "textareai18n";
	public static final String TYPE_TEXTI18N = "texti18n";
	public static final String TYPE_TWITTER = "twitter";
	public static final String TYPE_URL = "url";
	public static final String TYPE_VIMEO = "vimeo";
    public static final String TYPE_WEBVIEW = "webview";
    public static final String TYPE_YOUTUBE = "youtube";

	/**
	 * Accepted values for a field's display type, kept apart from the type values above.
	 */
	public static final String DISPLAY_ENTITIES_LIST = "entitiesList";
	public static final String DISPLAY_ENTITIES_DETAILED_LIST = "entitiesDetailedList";
	public static final String DISPLAY_MODULE = "module";

	public LnsFieldDescription()
	{
	}

	public LnsFieldDescription(String id)
	{
		super(id);
	}

	public LnsFieldDescription(String id, Long idSection, String name, String type, String displayType, String icon, String target, String targetModule, Integer prio, Boolean searchable, Boolean hidden, Boolean breadcrumbs, Boolean editable, Boolean required)
	{
		super(id, idSection, name, type, displayType, icon, target, targetModule, prio, searchable, hidden, breadcrumbs, editable, required);
	}

	/**
	 * A missing section gives a null name instead of a NullPointerException.
	 */
	public String getSectionName() {
		LnsSection lnsSection = getLnsSection();
		return lnsSection == null ? null : lnsSection.getName();
    }

	public String getSectionAbbreviation() {
		LnsSection lnsSection = getLnsSection();
		// Same null rule as getSectionName, applied to the abbreviation.
		return lnsSection == null ? null : lnsSection.getAbbreviationName();
	}

}
