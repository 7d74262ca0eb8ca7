/*
 * Passes web page events back to the fragment. Console messages go to standard output, alerts use
 * the default handling, and load progress drives the fragment's progress bar, which must be set
 * before loading starts.
 */
package com.alsadex.modules.myagendav4;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MyAgendaWebChromeClient extends WebChromeClient {
    MyAgendaWebChromeClient(MyAgendaV4ModuleFragment fragment) {
        super();
        this.fragment = fragment;
    }

    final MyAgendaV4ModuleFragment fragment;
    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {
        System.out.println("MyApplication " + cm.message() + " -- From line " + cm.lineNumber()
                + " of " + cm.sourceId());
        // Returning true marks the message as handled, so WebView does not log it again.
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

        return super.onJsAlert(view, url, message, result);

    }



    @Override
    public void onProgressChanged(WebView webView, int progress) {



        fragment.progressBar.setVisibility(View.VISIBLE);

        fragment.progressBar.setProgress(progress);

        // At 100 the bar is reset and hidden; any lower value, for example 40, shows the bar
        // filled to 40 of its maximum of 100.
        if (progress == 100) {
            fragment.progressBar.setProgress(0);
            fragment.progressBar.setVisibility(View.GONE);
        }
    }


}
