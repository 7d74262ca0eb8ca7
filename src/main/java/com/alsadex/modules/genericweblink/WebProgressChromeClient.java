/*
 * Mirrors page load progress on the fragment's progress bar.
 */
package com.alsadex.modules.genericweblink;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class WebProgressChromeClient extends WebChromeClient {

    final GenericWebLinkFragment fragment;

WebProgressChromeClient(GenericWebLinkFragment fragment) {
    this.fragment = fragment;
}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.progressBar.setProgress(newProgress);
		// Example: 40 shows the bar at 40, while 100 resets it to 0 and hides it until the next
		// progress change.
		if (newProgress == 100) {
            fragment.progressBar.setProgress(0);
            fragment.progressBar.setVisibility(View.GONE);
		}
    }
}
