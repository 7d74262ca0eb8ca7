/*
 * Rebuilds the fragment's badge from the current event's preferences, renders it as a CODE39
 * barcode or a QR code, and shows the image with a text caption. loadBadgeBitmap replaces
 * fragment.badge and picks the renderer, and showBadge puts the result into fragment.badgeImage
 * and badgeText. Both renderers read fragment.badge, so its fields must be filled before rendering
 * starts.
 */
package com.alsadex.modules.badge;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.alsadex.Application;
import com.alsadex.common.image.ThreadPoolAsyncTask;
import com.alsadex.lns.data.BadgeModule;
import com.alsadex.models.Badge;
import com.alsadex.utils.StringUtils;

class BadgeLoadTask extends ThreadPoolAsyncTask {

	final BadgeModuleFragment fragment;

	BadgeLoadTask(BadgeModuleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The Void[] cast matches the empty Void array that loadBadge passes to runTask.
		return loadBadgeBitmap((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object arg0) {
		showBadge((Bitmap) arg0);
	}

	protected Bitmap loadBadgeBitmap(Void... params) {
		Bitmap newBitmap = null;
		// A fresh BadgeData is made on each run, so values from an earlier load never linger, and
		// missing keys read as null.
		fragment.badge = new BadgeData();
		SharedPreferences prefs = Application.getInstance().getPrefs();
		fragment.badge.setCode(prefs.getString(String.format("badge_code_evt%1$s", Application.getInstance().getCurrentEventId()), null));
		fragment.badge.setFirstName(prefs.getString(String.format("badge_firstname_evt%1$s", Application.getInstance().getCurrentEventId()), null));
		fragment.badge.setMail(prefs.getString(String.format("badge_mail_evt%1$s", Application.getInstance().getCurrentEventId()), null));
		fragment.badge.setLastName(prefs.getString(String.format("badge_name_evt%1$s", Application.getInstance().getCurrentEventId()), null));
		fragment.badge.setPhone(prefs.getString(String.format("badge_tel_evt%1$s", Application.getInstance().getCurrentEventId()), null));
		fragment.badge.setType(prefs.getString(String.format("badge_type_evt%1$s", Application.getInstance().getCurrentEventId()), null));

		// Nothing is rendered, and null is returned, when StringUtils.allBlank reports all six
		// stored fields blank.
		if (!StringUtils.allBlank(fragment.badge.getCode(), fragment.badge.getFirstName(), fragment.badge.getMail(), fragment.badge.getLastName(), fragment.badge.getPhone(), fragment.badge.getType())) {
			Badge badge = ((BadgeModule) fragment.getDataModel()).findBadge();
			// CODE39 badges get a linear barcode, everything else a QR code
			if (badge == null || badge.getCodetype() == null || !badge.getCodetype().equals("CODE39")) {
				newBitmap = fragment.renderQrCode(prefs);
			} else {
				newBitmap = fragment.renderBarcode(prefs);
			}
		}
		return newBitmap;
	}

	protected void showBadge(Bitmap newBitmap) {
		// A null bitmap leaves the image and caption as they were. Caption example: code A12 with
		// Ann and Lee gives "A12\nAnn Lee\n", and null parts are simply skipped.
		if (newBitmap != null) {
			fragment.badgeImage.setImageBitmap(newBitmap);
			String text = "";
			if (fragment.badge.getCode() != null) {// code
				text += fragment.badge.getCode() + "\n";
			}
			if (fragment.badge.getFirstName() != null) {// firstname
				text += fragment.badge.getFirstName() + " ";
			}
			if (fragment.badge.getLastName() != null) {// lastname
				text += fragment.badge.getLastName() + "\n";
			}
			fragment.badgeText.setText(text);
		}
	}
}
