/*
 * Shows an attendee directory's messaging web app in a WebView, loaded from a file URL under the
 * app's external cache folder once the base fragment reports that loading is finished. onCreate
 * takes the shared socket from the application. onLoadFinished sets up the WebView and starts
 * MessagesLoadTask, which fills accessToken and builds the page URL from this fragment's
 * arguments. MessagesChromeClient and MessagesWebViewClient read progressBar, the module id and
 * the event id back from the fragment. The web view client also writes the static currentRoomId
 * each time a page finishes.
 */
package com.alsadex.modules.attendeedirectory;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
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
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.home.button.DefaultButton;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.models.AuthProfileMenu;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.guri.UriRouter;
import com.alsadex.utils.CryptoUtils;

import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;

public class AttendeeDirectoryMessagesFragment extends GEBasicFragment {

    /**
     * Writes the event id into the caller's bundle and returns that same bundle, so it can be
     * chained before newInstance.
     */
    public static Bundle putEventId(long eventId, Bundle bundle) {
        bundle.putLong("args_event_id", eventId);
        return bundle;
    }

    /**
     * Returns "" when there are no arguments, but null when arguments exist without the module id
     * key, since Bundle.getString gives null for a missing key.
     */
    final String getModuleId() {
        return getArguments() != null ? getArguments().getString("args_module_id") : "";
    }

    /**
     * A null bundle is replaced by an empty one, so getArguments() is never null afterwards and
     * getModuleId can return null but never fail.
     */
    public static AttendeeDirectoryMessagesFragment newInstance(Bundle bundle) {
        AttendeeDirectoryMessagesFragment fragment = new AttendeeDirectoryMessagesFragment();
        fragment.setArguments(bundle == null ? new Bundle() : bundle);
        return fragment;
    }
    ProgressBar progressBar;
    WebView webView;
    /**
     * Sent in the autologin URL built by MessagesLoadTask, and nothing shown here changes it from
     * "0".
     */
    String refreshToken = "0";
    /**
     * Filled by MessagesLoadTask on its background thread before the page URL is built, with "0"
     * when no profile token exists.
     */
    String accessToken;
    /**
     * Static and shared by every instance; MessagesWebViewClient sets it to the room segment of
     * the last finished page, or "" for any other page.
     */
    public static String currentRoomId;
    /**
     * Both stay null when the application has no attendee directory at onCreate time.
     */
    private Socket roomsCache;
    private AttendeeDirectorySocketManager dataHolder;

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

    /**
     * Uses the text of the first profile menu whose type is "messages"; returns "" when no menu
     * matches.
     */
    @Override
    protected String getTitleString() {
        for (AuthProfileMenu menu: ProfileModule.getInstance().getProfileMenus()) {
            if (menu.getType().equals("messages")) {
                return menu.getText();
            }
        }
        return "";
    }

    @Override
    protected Object releaseResources() {
        return super.releaseResources();
    }

    @Override
    protected void onLoadFinished(Object loadedData) {

        // progressBar must be assigned before loadWebPage, because MessagesChromeClient calls
        // methods on it from the first progress callback.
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
        webView.setWebChromeClient(new MessagesChromeClient(AttendeeDirectoryMessagesFragment.this));
        webView.setWebViewClient(new MessagesWebViewClient(AttendeeDirectoryMessagesFragment.this));
        // The bridge is exposed to page scripts under the name "androidProxyObject".
        webView.addJavascriptInterface(new MessagesJsBridge(this, getActivity()), "androidProxyObject");
        // Taking focus on touch down and up lets text fields inside the page get focus and the
        // soft keyboard.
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

                // Returning false leaves the event unconsumed, so the WebView still scrolls and
                // clicks as usual.
                return false;
            }
        });

        // Runs only after the clients and settings above are in place, so the first load already
        // uses them.
        loadWebPage();

    }

    public DefaultButton fadeInView() {
        return DefaultButton.getInstance();
    }

    /**
     * Builds the data model for this screen from the event id and module id arguments.
     */
    public AttendeeDirectoryModuleProvider pauseAdverts() {
        return new AttendeeDirectoryModuleProvider(getEventId(), getModuleId());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked here and released in onDetach; resize mode lets the page shrink above
        // the keyboard instead of being hidden by it.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The socket is fetched only when the application holds an attendee directory; otherwise
        // dataHolder stays null, and onDestroy checks that.
        if( Application.getInstance().getAttendeeDirectory() != null ){
            dataHolder = Application.getInstance().getAttendeeDirectory();
            roomsCache = dataHolder.getSocket();
        }
    }

    @Override
    public boolean handleBackPressed() {
        // Back first steps through the WebView's own history; only when there is none does it
        // return false and leave back handling to the caller.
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
        // Undoes the portrait lock set in onCreate.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // On destroy, sends the auth payload from dataHolder on the "v1.2:rooms:infos" event
        // through the socket taken in onCreate.
        if( dataHolder != null )
            roomsCache.emit("v1.2:rooms:infos", dataHolder.buildAuthPayload());
    }

    private void loadWebPage() {
        new MessagesLoadTask(AttendeeDirectoryMessagesFragment.this).execute();
    }

    /**
     * Gets a room id from a routed URI string: the "q" query parameter goes through
     * CryptoUtils.decode and is parsed as JSON, then params.roomId is read.
     */
    String extractRoomId(String guri) {
        String roomId = "";
        UriRouter router = UriRouter.parse(guri);
        Uri uri = router.getUri();
        try {
            // A JSON parse failure is only printed, and the method then returns "".
            JSONObject json = new JSONObject(CryptoUtils.decode(uri.getQueryParameter("q")));
            if (json.has("params")) {
                JSONObject params = json.getJSONObject("params");
                if (params.has("roomId")) {
                    roomId = params.getString("roomId");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Returns "" when params or roomId is missing, so callers test the result with
        // TextUtils.isEmpty.
        return roomId;
    }
}
