/*
 * Shows an HTML field in a WebView row. The field's string value is wrapped between a fixed header
 * and footer, then loaded as text/html in UTF-8 with no base URL or history URL.
 */
package com.alsadex.modules.lns.details.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.models.LnsField;

@DelegateAdapterType(type = "webview", viewType = ViewType.WEBVIEW)
public class WebViewDelegateAdapter implements DelegateAdapter<LnsField> {

	/**
	 * The viewport meta tag sizes the page to the device width and pins zoom at scale 1.
	 */
	private static final String htmlHeader =  "<html><meta name='viewport' content='width=device-width, minimum-scale=1, maximum-scale=1' /><header><body>";
	private static final String htmlBody = "</body></html>";


	@Override
	public View getView(DelegateAdapterDispatcher dispatcher, View convertView, ViewGroup parent, LayoutInflater inflater, LnsField item, String position, int scroll) {
		WebView wvHtml = (WebView) convertView;
        // Concatenation means the field value is inserted as raw markup inside the body.
        wvHtml.loadDataWithBaseURL(null, (htmlHeader + item.getStringValue() + htmlBody), "text/html", "utf-8", null);
		return wvHtml;
	}
}
