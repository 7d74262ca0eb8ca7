package com.alsadex.dao;

import de.greenrobot.dao.Property;

import java.util.Date;

/**
 * Properties of entity LnsEntity.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class LnsEntityDao$Properties {
    /**
     * The first argument is the column index used by readEntity, and bind indexes are one higher;
     * the last argument must match the column name in createTable.
     */
    public static final de.greenrobot.dao.Property Id = new Property(0, String.class, "id", true, "ID");
    public static final de.greenrobot.dao.Property Name = new Property(1, String.class, "name", false, "NAME");
    public static final de.greenrobot.dao.Property Name2 = new Property(2, String.class, "name2", false, "NAME2");
    public static final de.greenrobot.dao.Property Badge = new Property(3, String.class, "badge", false, "BADGE");
    public static final de.greenrobot.dao.Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
    public static final de.greenrobot.dao.Property Description2 = new Property(5, String.class, "description2", false, "DESCRIPTION2");
    public static final de.greenrobot.dao.Property Icon = new Property(6, String.class, "icon", false, "ICON");
    public static final de.greenrobot.dao.Property StartDate = new Property(7, Date.class, "startDate", false, "START_DATE");
    public static final de.greenrobot.dao.Property EndDate = new Property(8, Date.class, "endDate", false, "END_DATE");
    public static final de.greenrobot.dao.Property Highlighted = new Property(9, Boolean.class, "highlighted", false, "HIGHLIGHTED");
    public static final de.greenrobot.dao.Property HeaderImage = new Property(10, String.class, "headerImage", false, "HEADER_IMAGE");
    public static final de.greenrobot.dao.Property LikeCount = new Property(11, Integer.class, "likeCount", false, "LIKE_COUNT");
    /**
     * The property name "CheckInCount" starts with a capital letter, unlike the others, and has to
     * stay exactly as the entity's field is spelled.
     */
    public static final de.greenrobot.dao.Property CheckInCount = new Property(12, Integer.class, "CheckInCount", false, "CHECK_IN_COUNT");
    public static final de.greenrobot.dao.Property LightStatus = new Property(13, Integer.class, "lightStatus", false, "LIGHT_STATUS");
    public static final de.greenrobot.dao.Property IdModule = new Property(14, String.class, "idModule", false, "ID_MODULE");
    public static final de.greenrobot.dao.Property Structure_id = new Property(15, String.class, "structure_id", false, "STRUCTURE_ID");
    public static final de.greenrobot.dao.Property Ismyprofile = new Property(16, Boolean.class, "ismyprofile", false, "ISMYPROFILE");
    public static final de.greenrobot.dao.Property Unik = new Property(17, String.class, "unik", false, "UNIK");
    public static final de.greenrobot.dao.Property Login = new Property(18, String.class, "login", false, "LOGIN");
    public static final de.greenrobot.dao.Property Footer = new Property(19, String.class, "footer", false, "FOOTER");
    public static final de.greenrobot.dao.Property Footer2 = new Property(20, String.class, "footer2", false, "FOOTER2");
    public static final de.greenrobot.dao.Property Footer3 = new Property(21, String.class, "footer3", false, "FOOTER3");
		/**
		 * Status and Availability are at indexes 22 and 23, matching binds 23 and 24 and the last
		 * two columns of the projections.
		 */
		public static final de.greenrobot.dao.Property Status = new Property(22, String.class, "status", false, "STATUS");
	    public static final de.greenrobot.dao.Property Availability = new Property(23, String.class, "availability", false, "AVAILABILITY");
}
