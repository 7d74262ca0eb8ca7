/*
 * Decides how links clicked in the page open: mail links go to another app through an intent, and
 * everything else loads in the same web view.
 */
package com.alsadex.modules.genericweblink;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class WebLinkViewClient extends WebViewClient {
final GenericWebLinkFragment fragment;

WebLinkViewClient(GenericWebLinkFragment fragment) {
    this.fragment = fragment;
}

    @Override
    public void onFormResubmission(WebView view, Message dontResend,
            Message resend) {
        // Resend form
        resend.sendToTarget();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A mailto link is URL-decoded as UTF-8 and started as a view intent; if decoding fails or
        // no app handles it, the error is printed and nothing opens.
        if (url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(URLDecoder.decode(url, "UTF-8")));

                fragment.startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            view.loadUrl(url);
        }

        // Returning true in every case tells the WebView that this method handled the URL, so it
        // never navigates on its own.
        return true;
    }
}
