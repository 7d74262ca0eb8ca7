/*
 * Each lifecycle step is bracketed. onCreate sets the theme, calls the framework, then calls
 * internalOnCreate. onStart reports the launch and onStop schedules the session end for the same
 * event id. onResume registers on the EventBus and onPause unregisters. The event id comes from
 * the intent, with the current event as fallback, so every step of one activity uses the same
 * event.
 */
package com.alsadex.modules.basic;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.auth.AccountCallback;
import com.alsadex.auth.AccountHelper;
import com.alsadex.auth.AccountOperationCallback;
import com.alsadex.common.requests.ActivityResult;
import com.alsadex.common.ui.dialogs.ExceptionDialog;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.extras.moobox.AbstractMooBoxActivity;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.modules.start.splash.SplashActivity;
import com.alsadex.services.CheckUpdateService;

/**
 * Base of the app's activities: picks the theme before creation (light or dark action bar, from
 * the event design), hands creation to internalOnCreate, keeps the event session timing and
 * receives the bus events of its subclasses while resumed. A request that failed for a missing
 * token (ActivityResult) is replayed once the user has signed in.
 */
public abstract class GEBaseActivity extends AbstractMooBoxActivity implements AccountOperationCallback {

    /**
     * The intent waiting for sign-in. A non-null value means a sign-in is under way, and any
     * further ActivityResult is ignored until this is cleared.
     */
    private ActivityResult pendingResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, because the window and the views created
        // from it take their attributes from the theme at that point.
        setTheme(getReadyThemeId());
        super.onCreate(savedInstanceState);
        internalOnCreate(savedInstanceState);
    }

    /**
     * Empty hook for subclasses. It runs after the framework onCreate, so the theme is already
     * applied.
     */
    protected void internalOnCreate(Bundle savedInstanceState) {
    }

    protected int getReadyThemeId() {
        return isActionBarLight() ? getReadyThemeLightActionBarId() : getReadyThemeDarkActionBarId();
    }

    protected int getReadyThemeLightActionBarId() {
        return R.style.GoomeoThemeLight;
    }

    protected int getReadyThemeDarkActionBarId() {
        return R.style.GoomeoTheme;
    }

    /**
     * Without local data there is no design yet, and the default (light) action bar applies.
     */
    public boolean isActionBarLight() {
        return !EventDataLoader.getInstance().hasLocalData(getEventID())
                || DesignTheme.getInstance().isLightTheme();
    }

    /**
     * The light drawable is meant for a light action bar, the dark one for a dark bar.
     */
    public int getThemedDrawable(int darkResId, int lightResId) {
        return isActionBarLight() ? lightResId : darkResId;
    }

    public long getEventID() {
        // Falls back to the application's current event when the intent carries no key_event_id
        // extra.
        return getIntent().getLongExtra("key_event_id", Application.getInstance().getCurrentEventId());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Tells the basic module whether this is the splash screen and whether this activity roots
        // its task.
        Application.getInstance().getBasicModule().onLaunch(getEventID(), this instanceof SplashActivity, isTaskRoot());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so onEventMainThread fires only while the
        // activity is in the foreground.
        EventBus.getDefault().register(this);
        // The splash screen, and events without local data, never start the update check.
        if (!(this instanceof SplashActivity) && EventDataLoader.getInstance().hasLocalData(getEventID())) {
            CheckUpdateService.start(this, getEventID());
        }
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        Application.getInstance().getBasicModule().scheduleSessionEnd(getEventID());
        super.onStop();
    }

    public void closeKeyboard() {
        View focused = getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /**
     * Posts the dialog to the main thread. If the state is already saved, the dialog cannot be
     * shown and the error is dropped without notice.
     */
    public void showError(final String errorCode, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    ExceptionDialog.newInstance(errorCode, message).show(getSupportFragmentManager(), "exception_dialog");
                } catch (IllegalStateException e) {
                    // state already saved
                }
            }
        });
    }

    public void showInfoMessage(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(GEBaseActivity.this, message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * A service could not run for want of a token: the user signs in, then its intent runs again.
     */
    public void onEventMainThread(ActivityResult result) {
        // Only intents that carry data start a sign-in, and only one sign-in runs at a time.
        if (result.getData() != null && pendingResult == null) {
            pendingResult = result;
            AccountHelper.getOrCreateAccount(this, this, ModuleBase.getAuthOptions(getEventID(), getEventID()),
                    new AccountCallback() {
                        @Override
                        public void onGetOrCreateAccountSuccess(Account account) {
                            GEBaseActivity.this.onGetOrCreateAccountSuccess(account);
                        }

                        @Override
                        public void onGetOrCreateAccountCancelled() {
                            GEBaseActivity.this.onGetOrCreateAccountCancelled();
                        }

                        @Override
                        public void onGetOrCreateAccountError() {
                            GEBaseActivity.this.onGetOrCreateAccountError();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When request 100 returns while an intent is pending, RESULT_OK replays it through the
        // success path and any other result code drops it.
        if (requestCode == 100 && pendingResult != null) {
            if (resultCode == RESULT_OK) {
                // The replay does not use the account, so null is passed.
                onGetOrCreateAccountSuccess(null);
            } else {
                onGetOrCreateAccountCancelled();
            }
        }
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
        if (pendingResult != null) {
            // Starts the stored intent first, then clears it so that the next failed request can
            // start a new sign-in.
            startService(pendingResult.getData());
            pendingResult = null;
        }
    }

    @Override
    public void onGetOrCreateAccountCancelled() {
        // Clearing the pending intent is what lets the next ActivityResult be accepted.
        pendingResult = null;
    }

    @Override
    public void onGetOrCreateAccountError() {
        pendingResult = null;
        showInfoMessage(getString(R.string.error_unknown_try_later));
    }
}
