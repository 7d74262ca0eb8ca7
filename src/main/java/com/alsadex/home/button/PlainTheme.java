package com.alsadex.home.button;

/**
 * Shares all DesignTheme behavior; only the singleton instance is separate.
 */
public class PlainTheme extends DesignTheme
{
	private static PlainTheme plainInstance = null;

	public static PlainTheme getPlainTheme()
	{
		if (isNull(plainInstance))
			synchronized (PlainTheme.class)
			{
				if (isNull(plainInstance))
					plainInstance = new PlainTheme();
			}
		return plainInstance;
	}

}
