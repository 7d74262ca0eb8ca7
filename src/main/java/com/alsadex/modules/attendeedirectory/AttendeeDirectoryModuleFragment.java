/*
 * Shows an attendee directory module's web page in a WebView; the module's title comes from the
 * session DAO. The flow matches the messages screen: after the base fragment finishes loading,
 * onLoadFinished sets up the WebView and starts AttendeeDirectoryUrlTask. ModuleChromeClient
 * drives progressBar. ModuleWebViewClient handles link clicks and writes this class's static
 * currentRoomId.
 */
package com.alsadex.modules.attendeedirectory;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alsadex.Application;
import com.alsadex.lns.data.AttendeeDirectoryModuleProvider;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.home.button.DefaultButton;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.models.AttendeeDirectoryModule;
import com.alsadex.modules.basic.GEBasicFragment;

public class AttendeeDirectoryModuleFragment extends GEBasicFragment {

    public static AttendeeDirectoryModuleFragment newInstance(Bundle bundle) {
        AttendeeDirectoryModuleFragment fragment = new AttendeeDirectoryModuleFragment();
        fragment.setArguments(bundle == null ? new Bundle() : bundle);
        return fragment;
    }

    /**
     * Builds the argument bundle newInstance expects: event id, module id and URL, each under its
     * "args_" key.
     */
    public static Bundle newArguments(long eventId, String moduleId, String url) {
        Bundle bundle = new Bundle();
        bundle.putLong("args_event_id", eventId);
        bundle.putString("args_module_id", moduleId);
        bundle.putString("args_url", url);
        return bundle;
    }

    /**
     * Returns "" with no arguments, and null if the bundle lacks the module id key.
     */
    final String getModuleId() {
        return getArguments() != null ? getArguments().getString("args_module_id") : "";
    }

    /**
     * Cached on first lookup by getModule, so the DAO is read at most once for each successful
     * load.
     */
    private AttendeeDirectoryModule module;

    /**
     * Loads the module from the current session's DAO the first time it is needed and keeps the
     * result. It returns null while the module id is empty; in that case the load is tried again
     * on the next call.
     */
    private AttendeeDirectoryModule getModule() {
        if (module == null) {
            String moduleId = getModuleId();
            if (!TextUtils.isEmpty(moduleId)) {
                module = Application
                        .getInstance()
                        .getCurrentSession()
                        .getAttendeeDirectoryModuleDao()
                        .load(moduleId);
            }
        }
        return module;
    }

    ProgressBar progressBar;
    WebView webView;
    /**
     * Unlike the messages fragment, this starts as null rather than "0".
     */
    String refreshToken;
    /**
     * Static, so shared by every instance; set by ModuleWebViewClient.onPageFinished.
     */
    public static String currentRoomId;

    @Override
    public int getLayoutResource() {
        return R.layout.module_weblink;
    }

    @Override
    public DesignTheme createViewModel() {
        return fadeInView();
    }

    @Override
    public ModuleBase createDataModel() {
        return pauseAdverts();
    }

    @Override
    protected String getTitleString() {
        // Depends on getModule returning a module, so it needs a non-empty module id that the DAO
        // can resolve.
        return getModule().getName();
    }

    @Override
    protected Object releaseResources() {
        // The result is discarded; the call fills the module cache before the base class
        // continues.
        getModule();
        return super.releaseResources();
    }

    @Override
    protected void onLoadFinished(Object loadedData) {

        // Has to be assigned before loadWebPage, because ModuleChromeClient uses it from the first
        // progress callback.
        progressBar = (ProgressBar) getView().findViewById(R.id.loading);
        progressBar.setMax(100);

        setRetainInstance(true);
        webView = (WebView) getView().findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);

        if (android.os.Build.VERSION.SDK_INT >= 16) {
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAllowContentAccess(true);
            webView.getSettings().setAllowFileAccessFromFileURLs(true);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        }
        webView.setWebChromeClient(new ModuleChromeClient(AttendeeDirectoryModuleFragment.this));
        webView.setWebViewClient(new ModuleWebViewClient(AttendeeDirectoryModuleFragment.this));
        // Page scripts reach the bridge under the name "androidProxyObject".
        webView.addJavascriptInterface(new ModuleJsBridge(this, getActivity()), "androidProxyObject");
        // Requesting focus on touch down and up lets inputs in the page get focus and open the
        // keyboard.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!v.hasFocus()) {
                            v.requestFocus();
                        }
                        break;
                }

                // Not consuming the event keeps the WebView's normal scrolling and clicking.
                return false;
            }
        });

        // Starts loading only after every setting and client above is installed.
        loadWebPage();

    }

    public DefaultButton fadeInView() {
        return DefaultButton.getInstance();
    }

    /**
     * Data model for this screen, keyed on the event id and module id arguments.
     */
    public AttendeeDirectoryModuleProvider pauseAdverts() {
        return new AttendeeDirectoryModuleProvider(getEventId(), getModuleId());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait lock set here is cleared in onDetach; resize mode keeps page inputs visible
        // above the soft keyboard.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public boolean handleBackPressed() {
        // Back walks the WebView's history first and returns false only when there is nothing to
        // go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the portrait lock from onCreate.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    private void loadWebPage() {
        // A new task is created on every call, since an AsyncTask instance can be executed only
        // once.
        new AttendeeDirectoryUrlTask(AttendeeDirectoryModuleFragment.this).execute();
    }
}
