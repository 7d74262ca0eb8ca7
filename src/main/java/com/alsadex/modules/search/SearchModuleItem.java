/*
 * Pairs a tab type code with the id of the module it shows.
 */
package com.alsadex.modules.search;

public class SearchModuleItem {
	
	public int type;
	public String moduleId;

	public SearchModuleItem(int type, String id) {
		super();
		this.type = type;
		this.moduleId = id;
	}

}
