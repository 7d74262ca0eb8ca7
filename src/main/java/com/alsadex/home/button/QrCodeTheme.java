/*
 * A base theme whose subtitle and display title are both the localized qrcode string;
 * resetQrCodeTheme sets its static field to null.
 */
package com.alsadex.home.button;

import com.alsadex.Application;
import com.alsadex.jfhod.R;

public class QrCodeTheme extends DesignTheme
{
	private static QrCodeTheme qrCodeInstance = null;

	@Override
	public String getSubtitle()
	{
		return Application.getInstance().getString(R.string.qrcode);
	}

	@Override
	public String getDisplayTitle()
	{
		return Application.getInstance().getString(R.string.qrcode);
	}

	public static void resetQrCodeTheme()
	{
		qrCodeInstance = null;
	}
}
