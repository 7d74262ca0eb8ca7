/*
 * A shared, lazily created instance of the unchanged base theme, held apart from the DesignTheme
 * singleton and rebuilt whenever isStale rejects it.
 */
package com.alsadex.home.button;

public class PlainTheme extends DesignTheme
{
	private static PlainTheme plainInstance = null;

	public static PlainTheme getPlainTheme()
	{
		if (isStale(plainInstance))
			synchronized (PlainTheme.class)
			{
				if (isStale(plainInstance))
					plainInstance = new PlainTheme();
			}
		return plainInstance;
	}

}
