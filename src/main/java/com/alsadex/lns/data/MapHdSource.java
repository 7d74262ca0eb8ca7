package com.alsadex.lns.data;

public class MapHdSource extends ModuleBase {

	private static MapHdSource instance = null;
	/**
	 * key is static, so every constructor call overwrites it for all instances, and getModuleId
	 * returns the value from the most recent construction.
	 */
	private static String key;
	
	private long sourceId;

	public MapHdSource() {}

	public MapHdSource(long sourceId, String key) {
		this.sourceId = sourceId;
		MapHdSource.key = key;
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
