/*
 * Loads a page into a WebView once the base fragment's data has loaded, taking the url from the
 * arguments before the web link module's stored one. onLoadFinished binds the views and clients
 * and then calls loadPage. Refresh calls loadPage again, and back walks the web view's history
 * before leaving. Links other than http and https leave the web view for the system.
 */
package com.alsadex.modules.weblink;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.WebLinkState;
import com.alsadex.logging.Logger;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.utils.DocumentUrlUtils;

/**
 * Shows a web page inside the app: the url of a web link module (args_module_id), or a given url
 * (args_url) opened from a link of another screen (args_from_link, then without adverts).
 */
public class WebLinkModuleFragment extends GEBasicFragment<WebLinkState, DesignTheme> {

    private ProgressBar progressBar;
    private WebView webView;

    /**
     * Always writes all five keys, so the defaults read elsewhere apply only to bundles built
     * without this method.
     */
    public static Bundle createArguments(long eventId, String moduleId, String title, String url, boolean fromLink) {
        Bundle args = new Bundle();
        args.putLong("args_event_id", eventId);
        args.putString("args_module_id", moduleId);
        args.putString("args_title", title);
        args.putString("args_url", url);
        args.putBoolean("args_from_link", fromLink);
        return args;
    }

    public static WebLinkModuleFragment newInstance(Bundle args) {
        WebLinkModuleFragment fragment = new WebLinkModuleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.module_weblink;
    }

    @Override
    protected WebLinkState createDataModel() {
        // The event id falls back to getEventId() only when the key is missing from the arguments.
        return new WebLinkState(getArgumentsOrEmpty().getLong("args_event_id", getEventId()),
                getArgumentsOrEmpty().getString("args_module_id"));
    }

    @Override
    protected DesignTheme createViewModel() {
        return DesignTheme.getInstance();
    }

    protected String getUrl() {
        String url = getArgumentsOrEmpty().getString("args_url");
        // An argument url wins; a null or empty one falls back to the module's stored url.
        return TextUtils.isEmpty(url) ? getDataModel().getUrl() : url;
    }

    @Override
    protected String getTitleString() {
        String title = getArgumentsOrEmpty().getString("args_title");
        // With no title argument, the url itself is shown as the title.
        return TextUtils.isEmpty(title) ? getUrl() : title;
    }

    @Override
    protected void onLoadFinished(Object data) {
        View view = getView();
        // The view is null once it has been destroyed; nothing is bound then, and webView stays
        // null.
        if (view == null) {
            return;
        }
        progressBar = (ProgressBar) view.findViewById(R.id.loading);
        progressBar.setMax(100);
        webView = (WebView) view.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar shows the percentage, and at 100 it hides; for example, 40
                // shows a bar 40 percent full out of the max of 100.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the web view load http and https pages itself.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    return false;
                }
                // mailto:, tel:, market: ... are handed to the system
                try {
                    // A scheme that no app handles throws, and the failure is only logged. True is
                    // still returned, so the web view never tries to load that url.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception ex) {
                    Logger.warn(ex, "No activity for %s", url);
                }
                return true;
            }
        });
        loadPage();
    }

    private void loadPage() {
        String url = getUrl();
        // Does nothing before onLoadFinished has bound the web view or when no url is known, so an
        // early refresh is ignored.
        if (webView != null && !TextUtils.isEmpty(url)) {
            webView.loadUrl(DocumentUrlUtils.toViewerUrl(url));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The activity's getThemedDrawable picks the refresh icon between the dark and light
        // variants.
        menu.add(0, R.id.menu_refresh, 0, R.string.refresh)
                .setIcon(((GEBaseActivity) getActivity()).getThemedDrawable(
                        R.drawable.ic_action_refresh_holo_dark, R.drawable.ic_action_refresh_holo_light))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_refresh) {
            loadPage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Back goes to the previous page of the web view first.
     */
    @Override
    public boolean handleBackPressed() {
        // Returning false when there is no history leaves the back press unhandled here.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    protected boolean shouldShowAdverts() {
        // A page opened from a link never shows adverts; otherwise the base class decides.
        return !getArgumentsOrEmpty().getBoolean("args_from_link") && super.shouldShowAdverts();
    }
}
