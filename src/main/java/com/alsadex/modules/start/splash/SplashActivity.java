/*
 * Shows a splash background while the event's data becomes available, then passes through gates
 * before leaving. onResume schedules a timer and, when no local data exists, starts the init
 * service. A DatabaseUpdateEvent ends the init through onInitDone. Whichever of the timer and the
 * init finishes second calls proceed. proceed loads the event, then runs the auth, password and
 * disclaimer checks; each one may pause the flow and call proceed again later. Once all pass, it
 * loads a timed splash or the event's Spimg image into SplashImageTarget, which schedules
 * finishSplash to open the next activity.
 */
package com.alsadex.modules.start.splash;

import android.accounts.Account;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.auth.AccountHelper;
import com.alsadex.auth.LeadsAccountHelper;
import com.alsadex.common.AddressUtils;
import com.alsadex.common.animation.FadingBackgroundDrawable;
import com.alsadex.common.requests.ActivityResult;
import com.alsadex.common.values.DatabaseUpdateEvent;
import com.alsadex.common.values.ProgressEvent;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogCallback;
import com.alsadex.common.ui.dialogs.ExceptionDialog;
import com.alsadex.guri.SplashHandler;
import com.alsadex.guri.SplashParams;
import com.alsadex.guri.UriHandler;
import com.alsadex.guri.UriRouter;
import com.alsadex.jfhod.R;
import com.alsadex.eventinit.EventDataLoader;
import com.alsadex.eventinit.EventSplashHelper;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.models.InfoEvent;
import com.alsadex.models.Splash;
import com.alsadex.models.Startup;
import com.alsadex.modules.basic.GEBaseActivity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.xiti.XitiTracker;
import com.alsadex.services.MultipleInitUpdateIntentService;
import com.alsadex.utils.BooleanUtils;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.CryptoUtils;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.TimestampUtils;

import timber.log.Timber;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Acts as the Picasso Target for the images loaded in internalOnCreate; the images loaded by
 * proceed go to imageTarget instead.
 */
public class SplashActivity extends GEBaseActivity implements Target {

    /**
     * Stays null until loadSplashImage or proceed reads it from local data; proceed retries the
     * read while it is null.
     */
    InfoEvent event;
    EventSplashHelper eventData;
    Timer timer;
    /**
     * Set by SplashImageTarget and scheduled on the same timer, so cancelling timer in onPause
     * also drops it.
     */
    TimerTask autoAdvanceTask;

    private ProgressBar progressBar;
    private LinearLayout progressLayout;

    private TimerTask timerTask;
    long eventId;

    View contentView;
    /**
     * Read by SplashImageTarget and its auto-advance task, so a bitmap arriving or a delay ending
     * after onPause does nothing.
     */
    boolean resumed;
    private boolean timerExpired;
    /**
     * True from startInitService until onInitDone; while set, onTimerExpired does not proceed and
     * ActionClickListener ignores taps.
     */
    boolean initRunning;
    /**
     * Guards showProgress and hideProgress so repeated events do not restart the slide animation.
     */
    private boolean panelVisible;
    /**
     * Set by SplashImageTarget once a bitmap is shown and reset in onResume; proceed's runnables
     * skip loading while it is true.
     */
    boolean imageLoaded;

    SplashImageTarget imageTarget = new SplashImageTarget(this);


    @Override
    protected int getReadyThemeId() {
        // Reads the event id the same way as internalOnCreate: event 5368 gets SplashTheme_Colored
        // and every other id gets SplashTheme.
        Application app = Application.getInstance();
        long eventId = getIntent().getLongExtra(
                "key_event_id", app.getCurrentEventId());
        return eventId != 5368 ? R.style.SplashTheme : R.style.SplashTheme_Colored;
    }

    @Override
    protected void internalOnCreate(Bundle savedInstanceState) {
        super.internalOnCreate(savedInstanceState);
        // Must run before eventId is read below, because a matching deep link rewrites
        // key_event_id and the other splash extras on this intent.
        handleDeepLink();

        Application app = Application.getInstance();
        eventId = getIntent().getLongExtra("key_event_id", app.getCurrentEventId());
        // scheduleSplashTimeout also relies on a non-zero id when it decides whether to start the
        // init service.
        if (eventId == 0) {
            throw new IllegalArgumentException("Event ID can't be 0 here!");
        }

        // Applied before setContentView so the layout inflates with SplashTheme.
        if (eventId != 5368) {
            setTheme(R.style.SplashTheme);
        }
        setContentView(R.layout.splash_fragment);
        trackScreen();
        resumed = true;

        progressBar = (ProgressBar) findViewById(R.id.progressBar_splash_fragment_init);
        progressLayout = (LinearLayout) findViewById(R.id.linearLayout_splah_fragment_init);

        // Init Loader
        progressBar.setMax(100);

        // A one-element array lets the anonymous listener below replace the URL with its
        // normalized form.
        final String[] imageUrls = {getIntent().getStringExtra(
                "key_img_splash")
        };

        // Splash
        contentView = getWindow().getDecorView().findViewById(
                android.R.id.content);

        // Following layout has to happen prior to be able to load images
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {

                        // The view has no size until the first real layout; the listener removes
                        // itself at that point, so the body runs once.
                        if (contentView.getWidth() != 0
                                && contentView.getHeight() != 0) {
                            contentView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);

                            float ratio = (float) contentView.getWidth()
                                    / (float) contentView.getHeight();

                            // scale ratio between splash image (resource) AND
                            // screen size
                            // A ratio of 1.0 means the image has the same size
                            // as the screen
                            float scale;

                            // The scale is the larger of the two axis ratios against a 1920x1080
                            // reference (1080x1920 in portrait), so the scaled image covers both
                            // axes. For a 1080x2340 portrait screen, scaleX is 1.0 and scaleY is
                            // 1.21875, so the scale is 1.21875.
                            if (DeviceUtils.isLandscape()) {
                                float scaleX = ((float) contentView.getWidth())
                                        / ((float) 1920);
                                float scaleY = ((float) contentView.getHeight())
                                        / ((float) 1080);
                                scale = Math.max(scaleX, scaleY);
                                Application.getInstance().setInversePortraitRatio(
                                        ratio);
                            } else {
                                float scaleX = ((float) contentView.getWidth())
                                        / ((float) 1080);
                                float scaleY = ((float) contentView.getHeight())
                                        / ((float) 1920);
                                scale = Math.max(scaleX, scaleY);
                                Application.getInstance().setPortraitRatio(ratio);
                            }

                            Application.getInstance().setScale(scale);

                            // The key_img_splash extra (also set by handleDeepLink) wins;
                            // otherwise a drawable named "splash" is used if the package has one.
                            // Both go to this activity's onBitmapLoaded.
                            if (imageUrls[0] != null) {
                                imageUrls[0] = AddressUtils.normalize(imageUrls[0]);
                                ImageLoader.load(SplashActivity.this, imageUrls[0]).resize(contentView.getWidth(),
                                        contentView.getHeight()).centerCrop().into(SplashActivity.this);

                                if (DeviceUtils.isLollipopOrAbove()) {
                                    // A result of 0 means no color, so the status bar is left as
                                    // it is; the call is gated because setStatusBarColor exists
                                    // only from Lollipop.
                                    int color = ImageLoader.parseColor(imageUrls[0], 0);
                                    if (color != 0) {
                                        getWindow().setStatusBarColor(color);
                                    }
                                }

                            } else {
                                int id = getResources().getIdentifier("splash",
                                        "drawable", getPackageName());
                                // getIdentifier returns 0 when no such drawable exists.
                                if (id > 0) {
                                    Point windowSize = DisplayUtils.getScreenSize();
                                    ImageLoader.getPicasso(SplashActivity.this)
                                            .load(id)
                                            .resize(windowSize.x, windowSize.y)
                                            .centerCrop()
                                            .into(SplashActivity.this);
                                }
                            }
                            // Called only after layout, because it sizes its request from
                            // contentView.
                            loadSplashImage();
                        }
                    }
                });

        panelVisible = false;

    }

    private void handleDeepLink() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            UriRouter router = UriRouter.fromUri(uri);
            UriHandler handler = router.createHandler();
            if (handler != null && handler instanceof SplashHandler) {
                SplashHandler splashHandler = (SplashHandler) handler;
                SplashParams params = (SplashParams) splashHandler.getParams();

                intent.putExtra("key_event_id", handler.getEventId());
                intent.putExtra("key_time", TimeUnit.SECONDS.toMillis(params.getTime()));
                intent.putExtra("key_action_complete", params.getComplete());
                intent.putExtra("key_action_tap", params.getTap());
                intent.putExtra("key_img_splash", params.getUrl());
                intent.putExtra("key_only_first_splash", true);
            }
        }
    }

    /**
     * Prefetches the event's Spimg with fetch(), which loads it without a target and warms
     * Picasso's cache. It uses the same size as the load in proceed's Spimg branch. Any exception
     * while reading the event leaves event null, so proceed tries the read again.
     */
    final void loadSplashImage() {

        // Without local data, the event is left for proceed to read after the init service
        // finishes.
        if (EventDataLoader.getInstance().hasLocalData(eventId)) {
            try {
                eventData = new EventSplashHelper(eventId);
                event = eventData.getInfoEvent();
            } catch (Exception e) {
                event = null;
            }

            if (event != null
                    && !TextUtils.isEmpty(event.getSpimg())) {
                String url = AddressUtils.normalize(event.getSpimg());
                int destWidth = contentView.getMeasuredWidth();
                int destHeight = contentView.getMeasuredHeight();
                ImageLoader.load(this, url).resize(contentView.getWidth(), contentView.getHeight()).centerCrop().fetch();
            }
        }

    }

    @Override
    public void onResume() {
        resumed = true;
        // Cleared on every resume so proceed is allowed to load a splash bitmap again.
        imageLoaded = false;

        super.onResume();

        // Start timer to proceed to next activity after a given time
        scheduleSplashTimeout();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishes the splash once it is hidden, including after openMainActivity, which does not
        // finish it itself.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    public void onPause() {
        // cancel stops the Timer thread for good, and purge drops its cancelled tasks;
        // scheduleSplashTimeout builds a new Timer on the next resume.
        if (timer != null) {
            timer.cancel();
            timer.purge();
        }
        super.onPause();
        resumed = false;
    }

    @SuppressWarnings("deprecation")
    private void scheduleSplashTimeout() {
        // Sets initRunning through startInitService only when the event has no local data. A
        // "skipped" extra is consumed once and proceeds immediately. Otherwise the timer fires
        // after key_time ms (1000 by default), or after 0 ms when key_restart_splash is set. The
        // Timer thread hands onTimerExpired back to the UI thread.
        timerExpired = false;

        if (eventId != 0
                && !EventDataLoader.getInstance()
                .hasLocalData(eventId)) {
            startInitService(eventId);
        }

        // The flag is reset first so a later resume falls back to the timer.
        if (getIntent().getBooleanExtra("skipped", false)) {
            getIntent().putExtra("skipped", false);
            proceed();
        } else {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onTimerExpired();
                        }
                    });
                }
            };

            long delay = 0;
            if (!getIntent().getBooleanExtra("key_restart_splash", false)) {
                delay = getIntent().getLongExtra(
                        "key_time", 1000);
            }

            timer.schedule(timerTask, delay);
        }
    }

    /**
     * Runs on the main thread, posted by the timer. Whichever of this and onInitDone finishes second is the one that
     * moves on.
     */
    final void onTimerExpired() {
        timerExpired = true;
        if (!initRunning) {
            // A connected profile that is not logged in goes to GEMainActivity with the
            // profile-connection action instead of passing the splash gates.
            if (ProfileModule.getInstance().isConnected() && !ProfileModule.getInstance().isLoggedIn()) {
                openMainActivity();
            } else {
                proceed();
            }
        }
    }

    /**
     * Starts GEMainActivity with the isPrelaunch flag in a new task; this activity is then
     * finished by onStop.
     */
    private void openMainActivity() {
        Intent sIntent = new Intent(getApplicationContext(),
                GEMainActivity.class);
        sIntent.putExtra("isPrelaunch", true);
        sIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sIntent.setAction("key_dispatch_profile_connection");
        startActivity(sIntent);
    }

    /**
     * Re-entered after each gate passes, from dialog callbacks, onGetOrCreateAccountSuccess and
     * onActivityResult, so each call re-checks everything from the start.
     */
    public void proceed() {
        if (event == null) {
            eventData = new EventSplashHelper(eventId);
            event = eventData.getInfoEvent();
        }

        // If the event still cannot be read, both stored versions for the event are set to 0 and
        // the timeout is rescheduled, which restarts the timer and, when hasLocalData is false,
        // the init service.
        if (event == null) {
            // BigCrash
            Timber.e("BigCrash, reinitializing");
            Application.getInstance().setEventVersion(eventId, 0);
            Application.getInstance().setEventVersionV4(eventId, 0);

            scheduleSplashTimeout();
        } else if (checkAuth() && checkPassword() && showDisclaimer()) {
            // Cleared so an image loaded through the Spimg branch reaches the target with no
            // splash, making it fall back to the event's Splink and Sptime.
            imageTarget.setSplash(null);

            // Decide whether to display sponsor's banner
            boolean hasEventBanner = false;
            boolean skipSplash = getIntent().getBooleanExtra("key_only_first_splash", false);
            boolean hasTimedSplash = false;

            final Splash nextSplash;
            if (!skipSplash) {
                nextSplash = eventData.nextSplash();
                // A splash counts as timed only when TimestampUtils.toInt of its time is non-zero;
                // key_only_first_splash from a deep link skips this lookup entirely.
                hasTimedSplash = nextSplash != null && TimestampUtils.toInt(nextSplash.getTime()) != 0;
                hasEventBanner = event.getSpimg() != null && TimestampUtils.toInt(event.getSptime()) != 0;
            } else {
                nextSplash = null;
            }

            // When only the event banner qualifies, the sponsor branch below shows it.
            if (!skipSplash && hasTimedSplash) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Skips the load if a bitmap is already shown; the target gets nextSplash
                        // first so its Target and Time drive the click and the delay.
                        if (!imageLoaded) {
                            String url = AddressUtils.normalize(nextSplash.getImageUrl());
                            if (!TextUtils.isEmpty(url)) {
                                imageTarget.setSplash(nextSplash);
                                Point windowSize = DisplayUtils.getScreenSize();
                                ImageLoader.load(SplashActivity.this, url).resize(
                                        windowSize.x, windowSize.y).centerCrop().into(imageTarget);
                            }
                        }
                    }
                });

            } else if (!TextUtils.isEmpty(event.getSpimg())) {
                XitiTracker.getInstance(this).sendPageStat("15", "Sponsor");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Loads into imageTarget with splash cleared above, at the size
                        // loadSplashImage prefetched.
                        if (!imageLoaded) {
                            String url = AddressUtils.normalize(event.getSpimg());

                            ImageLoader.getPicasso(SplashActivity.this).load(url).resize(contentView.getWidth(), contentView.getHeight()).centerCrop()
                                    .into(imageTarget);
                        }
                    }
                });

            } else {
                // With nothing to show, it leaves at once.
                finishSplash();
            }
        }
    }

    /**
     * Acceptance is stored per event under "disclaimer_" plus the id, e.g. "disclaimer_42". It
     * returns false while the non-cancelable dialog is up. Accept stores true and calls proceed;
     * the other button finishes the activity.
     */
    private boolean showDisclaimer() {
        boolean result;
        boolean accepted = Application.getInstance().getPrefs().getBoolean("disclaimer_" + eventId, false);

        if (!TextUtils.isEmpty(event.getDiscontent()) && !accepted) {
            final CustomDialog dialog = CustomDialog.newInstance(
                    event.getDistitle(), event.getDiscontent());
            dialog.setCancelable(false);
            dialog.setPositiveButton(getString(R.string.accept));
            dialog.setNegativeButton(getString(R.string.delete));
            dialog.setNegativeCallback(new DialogCallback() {
                @Override
                public void onDialogEvent(Dialog dialog) {
                    dialog.dismiss();
                    SplashActivity.this.finish();
                }

            });
            dialog.setPositiveCallback(new DialogCallback() {
                @Override
                public void onDialogEvent(Dialog dialog) {
                    SharedPreferences.Editor editor = Application.getInstance()
                            .getPrefs().edit();
                    editor.putBoolean("disclaimer_" + eventId,
                            true);
                    editor.apply();
                    dialog.dismiss();
                    proceed();
                }
            });

            dialog.show(getSupportFragmentManager(), "passwordDialog");
            result = false;
        } else {
            result = true;
        }

        return result;
    }

    /**
     * Stores the hash that checkPassword computed, e.g. under key_entered_password_42, so
     * isPasswordRequired passes on later launches.
     */
    private void savePassword(String password) {
        String key = String.format("key_entered_password_%d", eventId);
        SharedPreferences.Editor editor = Application.getInstance().getPrefs()
                .edit();
        editor.putString(key, password);
        editor.apply();
    }

    /**
     * A null or empty password means no password. Otherwise a password is required unless the
     * stored hash for this event equals event.getPassword(); a missing entry reads as "" and fails
     * that match.
     */
    private boolean isPasswordRequired() {
        if (event == null)
            return false;

        if (event.getPassword() == null) {
            return false;
        }

        if (event.getPassword().length() <= 0) {
            return false;
        }

        SharedPreferences prefs = Application.getInstance().getPrefs();
        String key = String.format("key_entered_password_%d", eventId);

        if (prefs.getString(key, "").equals(event.getPassword())) {
            return false;
        }

        return true;
    }

    /**
     * When the event needs auth and neither helper finds an account, it starts getOrCreateAccount
     * with this activity as the callback and returns false; onGetOrCreateAccountSuccess then calls
     * proceed.
     */
    private boolean checkAuth() {
        if (event != null
                && BooleanUtils.isTrue(event.getAuthRequired())
                && AccountHelper.getAccount(this, eventId) == null
                && LeadsAccountHelper.getLeadsAccount(this, eventId) == null) {
            LeadsAccountHelper.getOrCreateAccount(this,
                    ModuleBase.getAuthOptions(eventId, eventId), this);
            return false;
        }

        return true;
    }

    /**
     * Returns false while the non-cancelable dialog is shown. The typed text is hashed with
     * CryptoUtils.hash and compared with event.getPassword(). A match saves the hash, dismisses
     * the dialog and calls proceed; a mismatch only shows a toast and keeps the dialog open. The
     * negative button finishes the activity.
     */
    private boolean checkPassword() {
        boolean result = false;

        if (isPasswordRequired()) {
            // show password dialog
            final CustomDialog dialog = CustomDialog.newLayoutDialog(
                    getString(R.string.password), R.layout.dialog_password);
            dialog.setNegativeCallback(new DialogCallback() {

                @Override
                public void onDialogEvent(Dialog dialog) {
                    dialog.dismiss();
                    SplashActivity.this.finish();
                }
            });

            dialog.setPositiveCallback(new DialogCallback() {

                @Override
                public void onDialogEvent(Dialog dialog) {
                    EditText textField = (EditText) dialog
                            .findViewById(R.id.passwd);
                    String mPassword;

                    String hash = textField.getText().toString();

                    mPassword = CryptoUtils.hash(hash);

                    if (mPassword.equals(event.getPassword())) {
                        savePassword(mPassword);
                        dialog.dismiss();
                        proceed();
                    } else {
                        Toast.makeText(SplashActivity.this,
                                getString(R.string.password_wrong),
                                Toast.LENGTH_LONG).show();
                    }
                }
            });

            dialog.setCancelable(false);
            dialog.show(getSupportFragmentManager(), "passwordDialog");
        } else {
            result = true;
        }

        return result;
    }

    /**
     * In restart mode it only finishes. Otherwise key_action_complete is tried through UriRouter,
     * and GEMainActivity is opened only when that URL is empty or launch returns false. The main
     * intent carries every extra of this intent plus the event id.
     */
    final void finishSplash() {

        if (getIntent().getBooleanExtra("key_restart_splash", false)) {
            finish();
        } else {
            String url = getIntent().getStringExtra("key_action_complete");
            if (TextUtils.isEmpty(url) || !UriRouter.parse(url).launch(this)) {

                Intent sIntent = new Intent(this, GEMainActivity.class);

                List<Startup> startupModules = Application.getInstance()
                        .getSession(eventId).getStartupDao().loadAll();

                sIntent.setAction(getIntent().getAction());
                Bundle bundle = getIntent().getExtras();
                if (bundle != null) {
                    sIntent.putExtras(bundle);
                }
                sIntent.putExtra("key_event_id", eventId);
                // The action was copied from this intent just above, so this tests the incoming
                // action: MAIN or none.
                if (Intent.ACTION_MAIN.equals(sIntent.getAction()) || TextUtils.isEmpty(getIntent().getAction())) {
                    if (!CollectionUtils.isEmpty(startupModules)) {

                        // Only the first Startup row decides which module GEMainActivity
                        // dispatches to.
                        Startup startupModule = startupModules.get(0);
                        if (startupModule != null) {
                            sIntent.setAction("key_dispatch_module");
                            sIntent.putExtra("key_dispatch_module",
                                    startupModule.getModule());
                            sIntent.putExtra(
                                    "key_dispatch_module_id",
                                    startupModule.getModuleId());
                        }
                    }
                }

                finish();
                startActivity(sIntent);
            }
        }

    }

    // /////////////
    // Tracking
    // /////////////

    protected void trackScreen() {

        final XitiTracker tracker = XitiTracker
                .getInstance(this);
        tracker.sendPageStat("15", "Splash");
    }

    // /////////////
    // Account
    // /////////////

    @Override
    public void onGetOrCreateAccountCancelled() {
        super.onGetOrCreateAccountCancelled();
    }

    @Override
    public void onGetOrCreateAccountSuccess(Account account) {
        super.onGetOrCreateAccountSuccess(account);
        // Account creation finished, so the gates are run again from the start.
        proceed();
    }

    @Override
    public void onGetOrCreateAccountError() {
        super.onGetOrCreateAccountError();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With code 100, an OK result with data proceeds and anything else finishes; code 666
        // proceeds whatever the result.
        if (requestCode == 100) {
            if (requestCode == 100) {
                if (data != null && resultCode == RESULT_OK) {
                    proceed();
                } else {
                    finish();
                }
            }
        } else if (requestCode == 666) {
            Timber.d("HELLO BITCIHZZZ");
            proceed();
        }

        // Called after the splash has handled the result, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // ///////////////
    // Init Service
    // ///////////////

    private void onInitDone() {
        // The mirror of onTimerExpired: it clears initRunning and moves on only if the timer
        // already fired; otherwise onTimerExpired does when it fires.
        initRunning = false;
        if (timerExpired) {
            if (ProfileModule.getInstance().isConnected() && !ProfileModule.getInstance().isLoggedIn()) {
                openMainActivity();
            } else {
                proceed();
            }

        }
    }

    private void showInitError(final String message) {

        String exceptionMessage;

        // A null or empty message falls back to the error_init_data string.
        if (TextUtils.isEmpty(message)) {
            exceptionMessage = Application.getInstance().getString(
                    R.string.error_init_data);
        } else {
            exceptionMessage = message;
        }
        this.showError2(null, exceptionMessage);
    }

    /**
     * Shows an ExceptionDialog whose button finishes the activity. The show is posted to the main
     * looper, and any exception it throws is swallowed, which leaves the splash as it is.
     */
    public void showError2(final String title, final String message) {

        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        final ExceptionDialog dialog = ExceptionDialog.newInstance(null, title, message);

        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SplashActivity.this.finish();
            }
        });

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.show(supportFragmentManager, "exception_dialog");
                } catch (Exception e) {
                }
            }
        });
    }

    private void startInitService(long eventId) {
        // Set before startService so a timer that fires in between waits for onInitDone.
        this.initRunning = true;
        final Intent initIntent = new Intent(this, MultipleInitUpdateIntentService.class);

        initIntent.putExtra("key_event_id", eventId);
        initIntent.putExtra("key_isinit", true);
        startService(initIntent);
    }

    // /////////////
    // Notification
    // /////////////

    public void onEventMainThread(ActivityResult event) {
        hideProgress();
    }

    /**
     * Only events for this splash's event id count. On failure, initRunning stays true, so the
     * timer never proceeds and only the error dialog's button leaves.
     */
    public void onEventMainThread(DatabaseUpdateEvent event) {
        if (event.getEventId() == eventId) {
            hideProgress();
            if (event.isSuccess()) {
                onInitDone();
            } else {
                showInitError(event.getMessage());
            }
        }
    }

    public void onEventMainThread(ProgressEvent event) {
        if (event.getEventId() == eventId) {
            showProgress();
            // Determinate progress is shown against the max of 100 set in internalOnCreate.
            if (event.isDeterminate()) {
                progressBar.setIndeterminate(false);
                progressBar.setProgress(event.getProgress());
            } else {
                progressBar.setIndeterminate(true);
            }
        }
    }

    private void showProgress() {
        if (!panelVisible) {
            panelVisible = true;
            Animation animation = null;

            try {
                animation = AnimationUtils.loadAnimation(this,
                        R.anim.slide_in_from_top);
            } catch (Exception e) {
            }

            if (animation != null) {
                progressLayout.startAnimation(animation);
            }

            progressLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (panelVisible) {
            panelVisible = false;
            Animation animation = null;

            try {
                animation = AnimationUtils.loadAnimation(this,
                        R.anim.slide_out_to_top);
            } catch (Exception e) {
            }

            if (animation != null) {
                progressLayout.startAnimation(animation);
            }

            progressLayout.setVisibility(View.GONE);
        }
    }

    void setBackgroundImage(final Bitmap bitmap) {

        // With an existing background, it wraps it in a FadingBackgroundDrawable once and
        // crossfades to the bitmap over 200 ms. With no background, the bitmap is set directly,
        // with no fade.
        Drawable d = contentView.getBackground();

        if (d != null) {
            if (!(d instanceof FadingBackgroundDrawable)) {
                d = new FadingBackgroundDrawable(d);
            }
        } else {
            d = new BitmapDrawable(getResources(), bitmap);
        }

        contentView.setBackgroundDrawable(d);

        if (d instanceof FadingBackgroundDrawable) {
            ((FadingBackgroundDrawable) d)
                    .crossfadeTo(new BitmapDrawable(getResources(),
                            bitmap), 200);
        }
    }

    /**
     * Used for the images from internalOnCreate; it does not set imageLoaded, so proceed can still
     * replace this image. A key_action_tap URL makes the image tappable.
     */
    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        setBackgroundImage(bitmap);

        String url = getIntent().getStringExtra("key_action_tap");
        if (!TextUtils.isEmpty(url)) {
            contentView.setOnClickListener(new ActionClickListener(this, url));
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        // Do nothing
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        // Shows Picasso's placeholder, if any, while the load runs.
        findViewById(android.R.id.content).setBackgroundDrawable(drawable);
    }

}
