/*
 * Reports console output and load progress of the messages WebView to the fragment it was built
 * with. Progress goes into the fragment's progressBar, which must already be assigned.
 */
package com.alsadex.modules.attendeedirectory;

import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class MessagesChromeClient extends WebChromeClient {

    final AttendeeDirectoryMessagesFragment fragment;

    MessagesChromeClient(AttendeeDirectoryMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Console messages go to standard output with their source and line, and returning true
        // marks them as handled.
        System.out.println("MyApplication " + consoleMessage.message() + " -- From line "
                + consoleMessage.lineNumber() + " of "
                + consoleMessage.sourceId());
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return super.onJsAlert(view, url, message, result);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Shows the bar on every update. At exactly 100 it is reset to 0 and hidden, so a later
        // load starts from an empty, visible bar. For example, updates of 30 then 100 leave it
        // gone at 0.
        fragment.progressBar.setVisibility(View.VISIBLE);
        fragment.progressBar.setProgress(newProgress);
        if (newProgress == 100) {
            fragment.progressBar.setProgress(0);
            fragment.progressBar.setVisibility(View.GONE);
        }
    }
}
