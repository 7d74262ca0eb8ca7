/*
 * Dialog fragment that renders an HTML string in a WebView inside a cancelable AlertDialog.
 * newInstance stores the HTML and title as arguments, and onCreateDialog copies them into fields
 * before createWebView reads the HTML.
 */
package com.alsadex.common.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.webkit.WebView;

public class WebViewDialog extends DialogFragment {

	private String html;
    private CharSequence title;

    public static WebViewDialog newInstance(String html, String title) {
    	WebViewDialog dialogFragment = new WebViewDialog();
    	Bundle b = new Bundle();
    	b.putString("arg_html", html);
    	b.putString("arg_title", title);
    	dialogFragment.setArguments(b);
    		
        return dialogFragment;
    }

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		this.title = getArguments().getString("arg_title");
		this.html = getArguments().getString("arg_html");
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());        
        builder.setTitle(title)
	 	  		.setView(createWebView())
	 	  		.setCancelable(true);

        return builder.create();
	}

	private WebView createWebView() {
		WebView webView = new WebView(getActivity());
  	    // The HTML is loaded as inline data with a null base URL, so relative links in it have no
  	    // page location to resolve against.
  	    webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    	
		return webView;
	}
}
