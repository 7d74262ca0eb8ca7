/*
 * Loads the messenger page into the fragment's WebView once an access token has been looked up off
 * the main thread. doInBackground reads the profile auth token for the fragment's event and stores
 * it on the fragment. onPostExecute then builds a local file URL under the app cache directory. A
 * room id from the arguments, or one extracted from guri, opens that room directly; otherwise the
 * URL carries autologin parameters.
 */
package com.alsadex.modules.attendeedirectory;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.utils.DeviceUtils;

class MessagesLoadTask extends AsyncTask<Void, Void, String> {

    final AttendeeDirectoryMessagesFragment fragment;

    MessagesLoadTask(AttendeeDirectoryMessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(Void... paramArrayOfVoid) {

        return fetchAccessToken(paramArrayOfVoid);

    }

    @Override
    protected void onPostExecute(String result) {
        loadPage(result);
    }

    protected String fetchAccessToken(Void[] paramArrayOfVoid) {
        if (!TextUtils.isEmpty(ProfileAccountHelper.getProfileAuthToken(Application.getInstance().getApplicationContext(), fragment.getEventId()))) {
            fragment.accessToken = ProfileAccountHelper.getProfileAuthToken(Application.getInstance().getApplicationContext(), fragment.getEventId());
        } else {
            // A null or empty stored token becomes the literal "0", so this path never leaves
            // accessToken empty for the autologin URL.
            fragment.accessToken = "0";
        }
        return fragment.accessToken;
    }

    protected void loadPage(String result) {

        String roomToLoad = fragment.getArguments().getString(AttendeeDirectorySocketManager.roomIdKey);
        String guri = fragment.getArguments().getString(AttendeeDirectorySocketManager.guriKey);
        String action = "";

        // Normalises a null argument to an empty string before the fallback checks below.
        if (TextUtils.isEmpty(roomToLoad)) {
            roomToLoad = "";
        }

        // The guri argument is consulted only when no room id was passed explicitly.
        if (TextUtils.isEmpty(roomToLoad) && !TextUtils.isEmpty(guri)) {
            roomToLoad = fragment.extractRoomId(guri);
        }

        if (!TextUtils.isEmpty(roomToLoad)) {
            action = "file://" + Application.getInstance().getCacheDir().getAbsolutePath() + "/" + fragment.getModuleId() + "/index.html#" + Application.sharedCache.get(String.valueOf(fragment.getEventId())) + "/event/" + fragment.getEventId() + "/messenger/rooms/" + roomToLoad;
        }

        if (TextUtils.isEmpty(action)) {
            action = "file://" + Application.getInstance().getCacheDir().getAbsolutePath()
                    + "/" + fragment.getModuleId() + "/index.html#"
                    + Application
                            .sharedCache
                            .get(String.valueOf(fragment.getEventId()))
                    + "/event/" + fragment.getEventId()
                    + "/autologin/messages/deviceId/" + DeviceUtils.getDeviceId()
                    + "/accessToken/" + fragment.accessToken
                    + "/refreshToken/" + fragment.refreshToken
                    + "/platform/android";

        }

        // Runs from onPostExecute, so the WebView is touched on the main thread.
        fragment.webView.loadUrl(action);
    }
}
