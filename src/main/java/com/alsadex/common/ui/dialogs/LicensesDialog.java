package com.alsadex.common.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

/**
 * Dialog showing the open-source licenses.
 **/
public class LicensesDialog {

	/**
	 * Creates a new licenses dialog builder
	 * 
	 * @return a new LicensesDialog
	 */
	public static LicensesDialog newInstance() {
		// Holds no state; each instance only builds new dialogs.
		return new LicensesDialog();
	}

	/**
	 * Builds a new dialog object
	 * 
	 * @param context
	 *            the context to create the dialog in
	 * @return the dialog
	 */
	public Dialog createDialog(Context context) {
		// The title is a fixed English string and is not taken from resources.
		return new AlertDialog.Builder(context)
				.setTitle("Open-source licenses")
				.setView(createLicenseView(context)).create();
	}

	/**
	 * Builds the web view showing the bundled licenses HTML file
	 * 
	 * @param context
	 *            a context to work within
	 * @return the view
	 */
	private WebView createLicenseView(Context context) {
		WebView webView = new WebView(context);
		// Loads the licenses page straight from the app's raw resources through the android_res
		// file URL.
		webView.loadUrl("file:///android_res/raw/licenses.html");
		return webView;
	}
}
