package com.alsadex.lns.data;

public class MapHdSource extends ModuleBase {

	private static MapHdSource instance = null;
	/**
	 * key is held per instance, and getModuleId returns the value given to this object's
	 * constructor.
	 */
	private String key;
	
	private long sourceId;

	public MapHdSource() {}

	public MapHdSource(long sourceId, String key) {
		this.sourceId = sourceId;
		this.key = key;
	}

	public static String getTypeName() {
		return "maphdmobil";
	}

	@Override
	public String getModuleKey() {
		return getTypeName();
	}

	@Override
	public String getModuleId() {
		return key;
	}

}
