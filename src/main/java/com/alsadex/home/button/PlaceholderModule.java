/*
 * Holds a lazily built, shared DesignTheme subclass with no overrides, rebuilt under the class
 * lock whenever isStale reports it.
 */
package com.alsadex.home.button;

public class PlaceholderModule extends DesignTheme {
	private static PlaceholderModule instance = null;
	
	public static PlaceholderModule getInstance()
	{
		if(isStale(instance))
		{
			synchronized (PlaceholderModule.class)
			{
				if(isStale(instance))
				{
					instance = new PlaceholderModule();
				}
			}
		}
				
		return instance;
	}
}
