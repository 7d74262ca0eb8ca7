/*
 * Does for the module fragment's WebView what a navigation client needs. Mail links open through a
 * view intent, other links load in the same WebView, and load errors show a toast. Each finished
 * page sets the static AttendeeDirectoryModuleFragment.currentRoomId from its URL.
 */
package com.alsadex.modules.attendeedirectory;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.alsadex.Application;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

class ModuleWebViewClient extends WebViewClient {

    final AttendeeDirectoryModuleFragment fragment;

    ModuleWebViewClient(AttendeeDirectoryModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Form resubmission is accepted automatically by sending the resend message.
        resend.sendToTarget();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The error description from WebView is appended to a fixed connection hint.
        Toast.makeText(fragment.getActivity(), "Your Internet Connection May not be active Or " + description, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        // Decoding before Uri.parse turns percent escapes such as %40 back into characters;
        // failures to decode or to find a mail app are printed and otherwise ignored.
        if (url.startsWith("mailto:")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(URLDecoder.decode(url, "UTF-8"));
                intent.setData(data);
                fragment.startActivity(intent);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            view.loadUrl(url);
        }
        // True tells WebView the URL was handled here, for both mailto and ordinary links.
        return true;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        String baseUrl = "file://" + Application.getInstance().getCacheDir().getAbsolutePath() + "/" + fragment.getModuleId() + "/index.html#" + Application.sharedCache.get(String.valueOf(fragment.getEventId())) + "/event/" + fragment.getEventId() + "/messenger/rooms/";
        // Only the first path segment after the rooms prefix is kept, so a URL ending in
        // rooms/xyz/settings records xyz; other URLs reset the id to empty.
        if (url.startsWith(baseUrl)) {
            AttendeeDirectoryModuleFragment.currentRoomId = url.replace(baseUrl, "").split("/")[0];
        } else {
            AttendeeDirectoryModuleFragment.currentRoomId = "";
        }
    }
}
