package com.alsadex.dao;

import de.greenrobot.dao.Property;

/**
 * Each Property ordinal is the column index used in createTable, bindValues (minus one) and
 * readEntity.
 */
public class LeadsSettingsDao$Properties {
	/**
	 * Id is the only property flagged as primary key, mapped to _id, and assertSinglePk in
	 * loadDeep relies on that single key.
	 */
	public final static Property Id = new Property(0, Long.class, "id", true, "_id");
	public final static Property IdModule = new Property(1, String.class, "idModule", false, "ID_MODULE");
	public final static Property IsOnline = new Property(2, Boolean.class, "isOnline", false, "IS_ONLINE");
	public final static Property HasShareContact = new Property(3, Boolean.class, "hasShareContact", false, "HAS_SHARE_CONTACT");
	/**
	 * Comments is an Integer even though readEntity reads it with getInt, so values are limited to
	 * the int range.
	 */
	public final static Property Comments = new Property(4, Integer.class, "comments", false, "COMMENTS");
	public final static Property Mode = new Property(5, String.class, "mode", false, "MODE");
	public final static Property IdScanSettings = new Property(6, Long.class, "idScanSettings", false, "ID_SCAN_SETTINGS");
	public final static Property IdLeadsSettings = new Property(7, Long.class, "idLeadsSettings", false, "ID_LEADS_SETTINGS");
	public final static Property IdQualifierSettings = new Property(8, Long.class, "idQualifierSettings", false, "ID_QUALIFIER_SETTINGS");
	public final static Property IdExportSettings = new Property(9, Long.class, "idExportSettings", false, "ID_EXPORT_SETTINGS");
}
