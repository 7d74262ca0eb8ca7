/*
 * A base theme with a transparent background and isLightTheme false; every other value still comes
 * from the mod_id 0 design.
 */
package com.alsadex.home.button;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class NoBackgroundTheme extends DesignTheme
{

	@Override
	public boolean isLightTheme()
	{
		return false;
	}

	@Override
	public Drawable getBackground()
	{
		return new ColorDrawable(Color.TRANSPARENT);
	}
}
