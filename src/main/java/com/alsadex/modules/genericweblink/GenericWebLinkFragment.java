/*
 * Shows a web page in a WebView for a link given to newInstance, which stores it in the fragment
 * arguments under "args_url". Once onLoadFinished runs, it sets up the web view, attaches the
 * progress and link clients, and loads the link through DocumentUrlUtils.toViewerUrl. The refresh
 * menu item loads that same page again.
 */
package com.alsadex.modules.genericweblink;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alsadex.lns.data.ModuleBase;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.utils.DocumentUrlUtils;

public class GenericWebLinkFragment
        extends GEBasicFragment<ModuleBase, DesignTheme> {

    /**
     * Package-visible so WebProgressChromeClient can update it directly while a page loads.
     */
    ProgressBar progressBar;
    private WebView webView;

    public static GenericWebLinkFragment newInstance(String link) {
        final GenericWebLinkFragment f = new GenericWebLinkFragment();
        final Bundle args = new Bundle();
        args.putString("args_url", link);
        f.setArguments(args);
        return f;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.module_weblink;
    }

    @Override
    protected Object releaseResources() {
        return super.releaseResources();
    }

    @Override
    protected void onLoadFinished(Object data) {

        // Views are looked up here from the inflated layout, and webView stays null until this
        // runs, so loadPage needs this step to have happened first.
        progressBar = (ProgressBar) getView().findViewById(R.id.loading);
        progressBar.setMax(100);

        if (progressBar != null) {
            webView = (WebView) getView().findViewById(R.id.webview);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setDomStorageEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.setWebChromeClient(new WebProgressChromeClient(this));
            webView.setWebViewClient(new WebLinkViewClient(this));

            // Give the web view focus on touch so that form fields can receive input
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_UP:
                            if (!view.hasFocus()) {
                                view.requestFocus();
                            }
                            break;
                    }
                    // Returning false leaves the touch to the web view itself, so scrolling and
                    // taps still work after focus is requested.
                    return false;
                }
            });
            loadPage();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Adds the refresh action with the icon getThemedDrawable picks for the activity's theme,
        // shown in the action bar with its text when there is room.
        menu.add(0, R.id.menu_refresh, 0, R.string.refresh)
                .setIcon(
                        ((GEBaseActivity) getActivity()).getThemedDrawable(
                                R.drawable.ic_action_refresh_holo_dark,
                                R.drawable.ic_action_refresh_holo_light))
                .setShowAsAction(
                        MenuItem.SHOW_AS_ACTION_IF_ROOM
                                | MenuItem.SHOW_AS_ACTION_WITH_TEXT);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case R.id.menu_refresh:
                loadPage();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    /**
     * Returns null when no arguments were set, and loadPage still passes that on to
     * DocumentUrlUtils.toViewerUrl.
     */
    private String getUrl() {
        if (getArguments() == null) {
            return null;
        }

        return getArguments().getString("args_url");
    }

    private void loadPage() {
        webView.loadUrl(DocumentUrlUtils.toViewerUrl(getUrl()));
    }

    @Override
    protected String getTitleString() {
        String title = null;

        // newInstance does not set "args_title", so fragments made there fall back to the URL as
        // their title.
        if (getArguments() != null) {
            title = getArguments().getString("args_title", null);
        }

        return (title == null) ? getUrl() : title;
    }

    @Override
    public boolean isVisibleToUser() {
        boolean result = false;

        // Steps back one page in the web view's history when it can and returns true then; with no
        // history, or no web view yet, it returns false.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            result = true;
        }

        return result;
    }

    @Override
    protected boolean shouldShowBackground() {
        return false;
    }

    @Override
    protected boolean shouldShowAdverts() {
        return false;
    }

    @Override
    public ModuleBase createDataModel() {
        return null;
    }

    @Override
    public DesignTheme createViewModel() {
        return DesignTheme.getInstance();
    }

}
