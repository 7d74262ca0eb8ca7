package com.alsadex.common.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows a blank page instead of the WebView's default error screen.
 */
public class BlankErrorWebViewClient extends WebViewClient {


    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Replace default error screen by a blank page
        view.loadData("", "text/html", "UTF-8");
    }
}
