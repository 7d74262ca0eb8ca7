/*
 * Jackson-mapped module entity that ignores unknown JSON properties and only forwards its
 * constructors to MapHDMobilModuleBase.
 */
package com.alsadex.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MapHDMobilModule extends MapHDMobilModuleBase
{

	public MapHDMobilModule()
	{
	}

	public MapHDMobilModule(String id)
	{
		super(id);
	}

	public MapHDMobilModule(String id, String display, String name, Boolean isEnabled, String type)
	{
		super(id, display, name, isEnabled, type);
	}

}
