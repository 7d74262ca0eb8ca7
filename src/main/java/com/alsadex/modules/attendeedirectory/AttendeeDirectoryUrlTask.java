/*
 * Builds the local URL of the directory web app for a fragment and loads it in the fragment's web
 * view. The access token is looked up in the background, then the URL is built and loaded on the
 * UI thread, where the fragment's refresh token and web view are read.
 */
package com.alsadex.modules.attendeedirectory;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.utils.DeviceUtils;

/**
 * Gets the profile token off the UI thread, then opens the directory's local web app with the
 * auto-login parameters.
 */
class AttendeeDirectoryUrlTask extends AsyncTask<Void, Void, String> {

    final AttendeeDirectoryModuleFragment fragment;

    AttendeeDirectoryUrlTask(AttendeeDirectoryModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Void... params) {
        String token = ProfileAccountHelper.getProfileAuthToken(Application.getInstance().getApplicationContext(), fragment.getEventId());
        // An empty or null token becomes "0", so the URL keeps its path segment; with no one
        // signed in the URL carries accessToken/0.
        return TextUtils.isEmpty(token) ? "0" : token;
    }

    @Override
    protected void onPostExecute(String accessToken) {
        String refreshToken = TextUtils.isEmpty(fragment.refreshToken) ? "0" : fragment.refreshToken;
        String url = "file://" + Application.getInstance().getCacheDir().getAbsolutePath()
                + "/" + fragment.getModuleId() + "/index.html#"
                + Application.sharedCache.get(String.valueOf(fragment.getEventId()))
                + "/event/" + fragment.getEventId()
                + "/autologin/deviceId/" + DeviceUtils.getDeviceId()
                + "/accessToken/" + accessToken
                + "/refreshToken/" + refreshToken
                + "/platform/android";
        fragment.webView.loadUrl(url);
    }
}
