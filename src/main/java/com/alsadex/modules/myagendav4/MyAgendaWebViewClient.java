/*
 * Keeps navigation inside the agenda web view. Mailto links are handed to another app through an
 * ACTION_VIEW intent, and every other URL is loaded in the same view. Form resubmissions are
 * always resent, and load errors show a long toast that includes the error description.
 */
package com.alsadex.modules.myagendav4;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class MyAgendaWebViewClient extends WebViewClient{
    MyAgendaWebViewClient(MyAgendaV4ModuleFragment fragment){
        super();
        this.fragment=fragment;
    }
    final MyAgendaV4ModuleFragment fragment;
    @Override
    public void onPageFinished(WebView view, final String url) {

    }

    @Override
    public void onFormResubmission(WebView view, Message doNotResend,
                                   Message resend) {
        // Resends the form data without asking the user.
        resend.sendToTarget();
    }
    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        Toast
                .makeText(fragment.getActivity(),
                        "Your Internet Connection May not be active Or " + description, Toast.LENGTH_LONG)
                .show();
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:")) {
            try {

                Intent selectorIntent = new Intent(Intent.ACTION_VIEW);
                // The URL is decoded before parsing, so for example "mailto:x?subject=Hi%20there"
                // carries the subject "Hi there".
                selectorIntent.setData(Uri.parse(URLDecoder.decode(url, "UTF-8")));


                final Intent emailIntent = selectorIntent;
                fragment.startActivity(emailIntent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }


        } else {

            // Loading the URL here and returning true keeps every non-mailto link inside this web
            // view instead of handing it to another app.
            view.loadUrl(url);


        }
        return true;
    }


}
