/*
 * Shows a remote page in a WebView once a social card has been sent for the current profile.
 * newInstance puts the target url and a type string into the arguments, and onAttach and
 * onInitialize read them back. loadAdverts sets up the WebView: JavaScript alert, confirm and
 * prompt calls open app dialogs, and a loading view is shown while a page loads. Each onResume
 * either finishes the activity when there is no profile or starts a thread that runs startLoading,
 * which calls sendCard if needed and then POSTs device and locale fields to the url on the UI
 * thread. Back presses walk back through the WebView history first.
 */
package com.alsadex.modules.networking.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.alsadex.Application;
import com.alsadex.common.o.UserProfile;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogCallback;
import com.alsadex.common.ui.dialogs.PromptDialog;
import com.alsadex.common.webview.BlankErrorWebViewClient;
import com.alsadex.jfhod.R;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.SocialCardManager;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.home.button.NetworkingTheme;
import com.alsadex.modules.basic.GEBasicFragment;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.requesters.exception.NetworkException;
import com.alsadex.requesters.exception.RequesterException;
import com.alsadex.utils.DeviceUtils;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EncodingUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.alsadex.logging.Logger;

public class NetworkingWebFragment extends GEBasicFragment {


    @Override
    public DesignTheme createViewModel() {
        return getNetworkingTheme();
    }

    @Override
    public ModuleBase createDataModel() {
        return getSocialCardManager();
    }


    /**
     * The keys "type" and "key_url" written here are the same keys read in onAttach and
     * onInitialize, so renaming one side breaks the lookup and leaves url or type null.
     */
    public static NetworkingWebFragment newInstance(String url, String intType) {
        NetworkingWebFragment webNetFrag = new NetworkingWebFragment();
        Bundle args = new Bundle();
        args.putString("type", intType);
        args.putString("key_url", url);
        webNetFrag.setArguments(args);
        return webNetFrag;
    }

    /**
     * Set in onAttach and set again from the same argument in onInitialize, where it picks the
     * tracking page name.
     */
    private String type;

    /**
     * POST target used by startLoading; a null or unparsable value means no page is loaded.
     */
    String url;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // getArguments() is dereferenced without a check, so the fragment must be built through
        // newInstance or this throws.
        url = getArguments().getString("key_url");
        type = getArguments().getString("type");
    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_webview;
    }

    public NetworkingTheme getNetworkingTheme() {
        return NetworkingTheme.getNetworkingTheme();
    }

    public SocialCardManager getSocialCardManager() {
        return SocialCardManager.getInstance();
    }

    /**
     * Assigned in findAdvertViews and used without null checks by loadAdverts and the
     * WebViewClient callbacks, so those rely on findAdvertViews having run first.
     */
    WebView webView;
    LinearLayout loadingView;

    @Override
    protected void findAdvertViews(View pContainerView) {
        super.findAdvertViews(pContainerView);
        webView = (WebView) pContainerView.findViewById(R.id.webview);
        loadingView = (LinearLayout) pContainerView.findViewById(R.id.webview_loading);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void loadAdverts() {
        super.loadAdverts();

        webView.setBackgroundColor(Color.TRANSPARENT);
        // setLayerType only exists from API 11, so older devices skip software layering and keep
        // the default.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // Requesting focus on touch down and up lets the WebView take key input for page fields;
        // returning false leaves the event for the WebView's own touch handling.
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
                return false;
            }
        });

        webView.setWebViewClient(new BlankErrorWebViewClient() {
            @Override
            public void onFormResubmission(WebView pView, Message pDontResend, Message pResend) {
                // Sending the resend message makes the WebView repost form data straight away
                // instead of leaving the request waiting for a decision.
                pResend.sendToTarget();
            }

            // Every navigation is loaded in this same WebView; returning true tells the WebView
            // the request was handled here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);

                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Hides the page and shows the loading view until onPageFinished reverses both, so
                // a page that never finishes keeps the spinner visible.
                webView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            // Returning true makes the page wait until result.confirm() is called; with cancel
            // disabled and no negative button, OK is the only way to close the dialog and release
            // the page.
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {

                CustomDialog dialogAlert = CustomDialog.newInstance(null, message, false);
                dialogAlert.setPositiveButton(getString(android.R.string.ok), new DialogCallback() {

                    @Override
                    public void onDialogEvent(Dialog dialog) {
                        result.confirm();
                        dialog.dismiss();
                    }
                });

                dialogAlert.setCancelable(false);
                // Clearing the negative button leaves the alert with a single OK action.
                dialogAlert.setNegativeButton((String) null, (DialogCallback) null);

                dialogAlert.show(getFragmentManager(), "webviewAlert");

                return true;

            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {

                // OK maps to result.confirm() and Cancel to result.cancel(), so the script's
                // confirm() returns true or false accordingly; the dialog cannot be dismissed any
                // other way.
                CustomDialog dialogConfirm = CustomDialog.newInstance(null, message, false);
                dialogConfirm.setPositiveButton(getString(android.R.string.ok), new DialogCallback() {

                    @Override
                    public void onDialogEvent(Dialog dialog) {
                        result.confirm();
                        dialog.dismiss();
                    }
                });

                dialogConfirm.setNegativeButton(getString(android.R.string.cancel), new DialogCallback() {

                    @Override
                    public void onDialogEvent(Dialog dialog) {
                        result.cancel();
                        dialog.dismiss();
                    }
                });

                dialogConfirm.setCancelable(false);
                dialogConfirm.show(getFragmentManager(), "webviewAlert");

                return true;

            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {

                // The text typed in the dialog, read through getPassword, goes back to the page as
                // the prompt's return value; Cancel makes the prompt return null to the script.
                final PromptDialog promptDialog = PromptDialog.newInstance(message, false);
                promptDialog.setPositiveButton(getString(android.R.string.ok), new DialogCallback() {

                    @Override
                    public void onDialogEvent(Dialog dialog) {
                        result.confirm(promptDialog.getPassword());
                        dialog.dismiss();
                    }
                });

                promptDialog.setNegativeButton(getString(android.R.string.cancel), new DialogCallback() {

                    @Override
                    public void onDialogEvent(Dialog dialog) {
                        result.cancel();
                        dialog.dismiss();
                    }
                });

                promptDialog.setCancelable(false);
                promptDialog.show(getFragmentManager(), "webviewAlert");

                return true;

            }

            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }
        });

        // Caching is off, so each load fetches from the network; DOM storage and JavaScript are on
        // for the page's scripts.
        WebSettings settings = webView.getSettings();
        settings.setSavePassword(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setDomStorageEnabled(true);
        settings.setSupportMultipleWindows(false);
    }

    @Override
    protected boolean shouldShowAdverts() {
        return false;
    }

    @Override
    protected boolean shouldShowBackground() {
        return true;
    }



    @Override
    public void onResume() {
        super.onResume();

        // The manager's current profile decides the path: with none there is nothing to send, so
        // the screen closes.
        final UserProfile profile = SocialCardManager.getInstance().getSocialPerson();
        if (profile == null) {
            try {
                // getActivity() can be null once the fragment is detached; the empty catch absorbs
                // whatever that or finish() throws.
                getActivity().finish();
            } catch (final Exception e) {

            }
        } else {
            // A new thread runs on every resume, so returning to the screen posts the form again;
            // sendCard itself is only attempted while isCardSent() is false.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startLoading(profile);
                }
            }).start();
        }

    }

    @Override
    public boolean handleBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public void startLoading(final UserProfile profile) {
        // Runs on a background thread started from onResume, so the blocking sendCard call stays off
        // the UI thread; the WebView is only touched inside runOnUiThread.
        boolean cancelled = false;
        // The card is sent at most once per successful send: after isCardSent() turns true, later
        // resumes go straight to posting the page.
        if (!SocialCardManager.getInstance().isCardSent()) {
            try {
                SocialCardManager.getInstance().sendCard(profile);
            } catch (final RequesterException e) {
                // Both failure types close the screen with a different message and set cancelled
                // so the UI-thread step below posts nothing.
                final Activity activity = getActivity();
                if (activity != null) {
                    showToast(getString(R.string.error_unknown_try_later));
                    activity.finish();
                }
                cancelled = true;
            } catch (final NetworkException e) {
                final Activity activity = getActivity();
                if (activity != null) {
                    showToast(getString(R.string.err_no_connection));
                    activity.finish();
                }
                cancelled = true;
            }
        }

        // A final copy is needed because the anonymous Runnable can only capture effectively final
        // locals.
        final boolean cancel = cancelled;
        // isResumed() is checked here and again inside the Runnable because the fragment can pause
        // between scheduling and running; either check failing skips the POST.
        if (isResumed() && getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (isResumed() && !cancel) {
                        // Nine fields in a fixed order; for example, an English locale gives
                        // lang=en, and the event id is sent as its decimal string.
                        final List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("lang", Locale.getDefault().getLanguage()));
                        nameValuePairs.add(new BasicNameValuePair("idEvent", String.valueOf(Application.getInstance().getCurrentEventId())));
                        nameValuePairs.add(new BasicNameValuePair("appVersion", DeviceUtils.getAppVersion()));
                        nameValuePairs.add(new BasicNameValuePair("idPhone", DeviceUtils.getDeviceId()));
                        nameValuePairs.add(new BasicNameValuePair("OSVersion", DeviceUtils.getOsVersion()));
                        nameValuePairs.add(new BasicNameValuePair("marque", DeviceUtils.getBrand()));
                        nameValuePairs.add(new BasicNameValuePair("model", DeviceUtils.getModel()));
                        nameValuePairs.add(new BasicNameValuePair("screen", DeviceUtils.getScreenSize()));
                        nameValuePairs.add(new BasicNameValuePair("connection", profile.getSource()));
                        // format joins the pairs as percent-encoded key=value pairs separated by
                        // &, such as "lang=en&idEvent=12&...", the usual form-post body.
                        final String encodedPostData = URLEncodedUtils.format(nameValuePairs, HTTP.UTF_8);
                        final byte[] postData = EncodingUtils.getBytes(encodedPostData, "BASE64");

                        Uri uri = null;
                        try {
                            // A parse failure is only logged; uri then stays null and the guarded
                            // postUrl below is skipped.
                            uri = Uri.parse(url);
                        } catch (final Exception e) {
                            Logger.d(e, "Error while parsing networking url: " + url);
                        }
                        if (uri != null) webView.postUrl(uri.toString(), postData);
                    }
                }
            });
        }

    }

    @Override
    protected void onInitialize() {
        // Only "msge", "whothere" and "whogo" send a page stat; a null or any other type sends
        // nothing.
        type = getArguments().getString("type");
        if (type != null) {
            if (type.equals("msge")) {
                XitiTracker.getInstance(getActivity()).sendPageStat("3", "Mes_messages");
            } else if (type.equals("whothere")) {
                XitiTracker.getInstance(getActivity()).sendPageStat("3", "Qui_est_la");
            } else if (type.equals("whogo")) {
                XitiTracker.getInstance(getActivity()).sendPageStat("3", "Qui_y_va");
            }
        }
    }
}
