/*
 * Looks up the profile auth token for the fragment's event on a background thread and stores it on
 * the fragment. Then, on the main thread, it points the fragment's web view at the module's cached
 * index.html, with a hash route that carries the event, device and tokens.
 */
package com.alsadex.modules.myagendav4;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alsadex.Application;
import com.alsadex.auth.ProfileAccountHelper;
import com.alsadex.utils.DeviceUtils;

class LoadPageTask  extends  AsyncTask {
    LoadPageTask(MyAgendaV4ModuleFragment fragment){
        super();
        this.fragment=fragment;
    }
    final MyAgendaV4ModuleFragment fragment;
    /**
     * Sent as the refreshToken route segment; it starts as "0", the same placeholder used when
     * there is no access token.
     */
    String  refreshToken="0";
    @Override

    protected Object doInBackground(Object[] params) {
        return loadAccessToken((Void[]) params);
    }



    @Override
    protected void onPostExecute(Object result) {

        loadPage((String)result);
    }

    protected String loadAccessToken(Void... params)
    {




        // A null or empty token becomes "0", so the accessToken segment of the URL is never blank.
        if (!TextUtils.isEmpty(ProfileAccountHelper.getProfileAuthToken(Application.getInstance().getApplicationContext(), fragment.getEventId())))

        {
            fragment.accessToken= ProfileAccountHelper.getProfileAuthToken(Application.getInstance().getApplicationContext(), fragment.getEventId());
        }
        else{
            fragment.accessToken="0";
        }


        return  fragment.accessToken;
    }

    protected void loadPage(String result)
    {
        // Local copy of the module's web app, opened with auto-login parameters
        String indexModulePath="file://"+Application.getInstance().getCacheDir().getAbsolutePath()+"/"+fragment.getModuleId()+"/index.html#"+((String)Application.sharedCache.get(String.valueOf(fragment.getEventId())))+"/event/"+fragment.getEventId()+"/autologin/deviceId/"+DeviceUtils.getDeviceId()+"/accessToken/"+fragment.accessToken+"/refreshToken/"+refreshToken+"/platform/android";
        fragment.webView.loadUrl(indexModulePath);
    }

}
