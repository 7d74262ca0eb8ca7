/*
 * Hosts the agenda web app in a WebView. Event and module ids come from the fragment arguments,
 * and the module record is looked up lazily to supply the title. Once the base class reports that
 * loading is finished, the fragment configures the web view with chrome and view clients, a script
 * bridge and a focus-on-touch listener. It then starts LoadPageTask, which fetches the token and
 * opens the cached index page. Back presses walk the web view history first, and the screen is
 * locked to portrait from onCreate until onDetach.
 */
package com.alsadex.modules.myagendav4;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.alsadex.Application;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.PlainTheme;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.MyAgendaTag;
import com.alsadex.models.MyAgendaV4Module;
import com.alsadex.modules.basic.GEBasicFragment;

public class MyAgendaV4ModuleFragment extends GEBasicFragment {

    /**
     * Cached by getModule after the first successful lookup; it stays null while the module id is
     * empty.
     */
    private MyAgendaV4Module module;

    @Override
    public DesignTheme createViewModel() {
        return getTheme();
    }

    @Override
    public ModuleBase createDataModel() {
        return createModelTag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the reset to SCREEN_ORIENTATION_UNSPECIFIED in onDetach.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public static MyAgendaV4ModuleFragment newInstance(Bundle arguments) {

        MyAgendaV4ModuleFragment fragment = new MyAgendaV4ModuleFragment();
        // A null bundle becomes an empty one, so getArguments is never null for instances built
        // here; getModuleId then returns null, because the key is missing.
        arguments = arguments == null ? new Bundle() : arguments;

        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * "args_module_id" must match the key that getModuleId reads back.
     */
    public static Bundle createArguments(long eventId, String moduleId, String url) {
        Bundle args = new Bundle();
        args.putLong("args_event_id", eventId);
        args.putString("args_module_id", moduleId);
        args.putString("args_url", url);
        return args;
    }

    /**
     * Loads the record from the event session's DAO on the first call and returns the cached
     * instance afterwards. With an empty id it returns null, and getTitleString would then throw
     * NullPointerException.
     */
    private MyAgendaV4Module getModule() {
        if (module == null) {
            String id = getModuleId();
            if (!TextUtils.isEmpty(id)) {
                module = Application.getInstance()
                        .getSession(getEventId()).getMyAgendaV4ModuleDao().load(id);
            }
        }
        return module;
    }


    /**
     * Package-private so LoadPageTask and both clients can reach it; it is assigned only in
     * onLoadFinished and is null before that.
     */
    WebView webView;
    /**
     * Written by LoadPageTask's background step and read again by its UI-thread step when the URL
     * is built.
     */
    String accessToken;


    /**
     * Found in onLoadFinished; the chrome client's progress callbacks depend on it being set.
     */
    ProgressBar progressBar;

    final String getModuleId() {
        // Returns "" when there are no arguments, but null when the bundle lacks the key.
        return (getArguments() != null) ? getArguments().getString("args_module_id") : "";

    }


    @Override
    public int getLayoutResource() {
        return R.layout.module_weblink;
    }

    @Override
    protected String getTitleString() {
        return getModule().getName();
    }
    @Override
    protected Object releaseResources() {
        // Looks up the module during this step, so later getModule calls, such as the one in
        // getTitleString, get the cached record.
        getModule();

        return super.releaseResources();
    }
    @Override

    protected void onLoadFinished(Object object) {

        progressBar = (ProgressBar) getView().findViewById(R.id.loading);
        progressBar.setMax(100);
        // Keeps this fragment instance across activity recreation instead of building a new one.
        setRetainInstance(true);
        webView = (WebView) getView().findViewById(R.id.webview);
        // JavaScript and DOM storage are both off by default in WebView; the loaded page gets them
        // only through these settings.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.setWebChromeClient(new MyAgendaWebChromeClient(this));

        webView.setWebViewClient(new MyAgendaWebViewClient(this));


        // Page scripts reach the bridge object under the global name androidProxyObject.
        webView.addJavascriptInterface( new MyAgendaJsInterface(this, getActivity()), "androidProxyObject");

        // Gives the web view focus on touch so that its inputs can receive key events
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                        if (!view.hasFocus()) {
                            view.requestFocus();
                        }
                        break;
                }
                // Returning false leaves the touch for the web view to handle as usual; the
                // listener only moves focus.
                return false;
            }
        });

        // Called last, so webView and progressBar are already set when the task's onPostExecute
        // and the chrome client's progress callbacks use them.
        loadIndexPage();
    }

    public PlainTheme getTheme() {
        return PlainTheme.getPlainTheme();
    }

    public MyAgendaTag createModelTag() {
        return new MyAgendaTag(getEventId(), getModuleId());
    }

    @Override
    public boolean handleBackPressed() {
        // Returns true to consume the back press while the web view has history; false leaves the
        // back press to the caller.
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
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }


    private void loadIndexPage() {
        LoadPageTask task = new LoadPageTask(this);
        // Builds a new task on every call; the Void[] argument is what the cast in doInBackground
        // relies on.
        task.execute(new Void[0]);
    }



}
