/*
 * Base fragment for module screens, generic over a data model and a design theme that subclasses
 * create lazily. onCreateView inflates the subclass layout, finds the advert slots, sets up their
 * rotators and starts the load task. For a top-level fragment, the layout is first wrapped in a
 * shared frame. onResume registers on the event bus, paints the window background and restarts a
 * load that onPause cut short, and onPause undoes this. A load result is handed to onLoadFinished
 * when the transition animation ends, if pendingFlush is set. The fragment is also a Picasso
 * target that crossfades the window background to the loaded bitmap.
 */
package com.alsadex.modules.basic;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.devspark.appmsg.AppMsg;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.common.animation.FadingBackgroundDrawable;
import com.alsadex.common.values.ScreenRefreshEvent;
import com.alsadex.common.ui.dialogs.ExceptionDialog;
import com.alsadex.common.ui.views.imageviews.AdvertImageView;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.lns.data.ModuleBase;
import com.alsadex.dispatch.CampaignDisplayer;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.AdvertCampaign;
import com.alsadex.utils.FragmentUtils;

import java.util.concurrent.CopyOnWriteArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyUtils;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public abstract class GEBasicFragment<T extends ModuleBase, V extends DesignTheme> extends Fragment implements Animation.AnimationListener, Target {
    /**
     * Either slot may be null when the layout has no view with that id.
     */
    private AdvertImageView bottomAdvert;
    private AdvertImageView topAdvert;

    /**
     * One rotator per slot, created once and reused across view recreations; started by
     * refreshAdverts and stopped in onPause.
     */
    private AdvertRotator topAdvertLoader;
    private AdvertRotator bottomAdvertLoader;
    private boolean paused;

    protected boolean nfcExtra;
    protected boolean qrCodeExtra;
    protected String nfcQrCodeAction;
    /**
     * Window decor view captured in onAttach, before onCreate and onResume use it. It is the
     * target for the background, the top padding and the global layout listener.
     */
    public ViewGroup decorView;
    protected View fragmentView;

    /**
     * Tasks to cancel on pause; a copy-on-write list lets cancelPendingTasks iterate while another
     * thread adds.
     */
    private CopyOnWriteArrayList<Object> pendingTasks;
    /**
     * Latest load task; onResume restarts it if it was cancelled before finishing.
     */
    private FragmentLoadTask loadTask;
    private FragmentLayoutListener layoutListener;

    private V viewModel;
    private T dataModel;

    /**
     * Result held back until the running transition animation ends.
     */
    Object pendingArgument;
    private boolean animationFinished;
    boolean pendingFlush = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getActivity is non-null here because onAttach has already run.
        this.nfcExtra = getActivity().getIntent().getBooleanExtra("key_nfc",false);
        this.qrCodeExtra = getActivity().getIntent().getBooleanExtra("key_qrcode",false);
        this.nfcQrCodeAction = getActivity().getIntent().getStringExtra("key_nfcqrcode_action");
        this.paused = false;
        this.animationFinished = true;
        super.onCreate(savedInstanceState);
        setRetainInstance(retainInstanceEnabled());
        onInitialize();
    }

    public void saveScrollState() {
        // Positions go into the arguments bundle, which outlives the view, so
        // restoreScrollPosition can read them when the view is rebuilt.
        Bundle b = getArgumentsOrEmpty();
        AdapterView scrollerView = getScrollableView();
        if (scrollerView != null) {
            b.putInt("state_position",scrollerView.getFirstVisiblePosition());
            // Only a ListView also keeps the pixel offset. Example: first visible item 12 with top
            // at -40 is restored as item 12 shifted up 40 px.
            if (scrollerView instanceof ListView) {
                View pos = scrollerView.getChildAt(0);
                if (pos != null) {
                    b.putInt("state_position_from_top", pos.getTop());
                }
            }
        }
    }

    /**
     * A fresh bundle is not set as the arguments, so values put into it are seen only by the
     * caller.
     */
    public Bundle getArgumentsOrEmpty() {
        Bundle b = getArguments();
        if (b == null) {
            b = new Bundle();
        }
        return b;
    }

    public void setScrollPosition(int pos, int posFromTop) {
        Bundle b = getArgumentsOrEmpty();
        b.putInt("state_position", pos);
        b.putInt("state_position_from_top", posFromTop);
    }

    protected boolean retainInstanceEnabled() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A top-level fragment wraps its content in the shared layout; under a light theme the top
        // padding equals the action bar height, so content starts below the bar.
        if (isRootFragment()) {
            ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_layout, container, false);
            assert root != null;
            root.setPadding(root.getPaddingLeft(),
                    getViewModel().isLightTheme() ? getDefaultActionBarHeight() : 0,
                    root.getPaddingRight(),
                    root.getPaddingBottom());
            LinearLayout fragmentContainer = (LinearLayout) root.findViewById(R.id.fragment_container);
            // Inflated against the container so its params are LinearLayout params; height 0 with
            // weight 1 makes it fill the space left, and index 1 places it after the container's
            // first child.
            View content = inflater.inflate(getLayoutResource(), fragmentContainer, false);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) content.getLayoutParams();
            params.height = 0;
            params.weight = 1;
            fragmentContainer.addView(content, 1);
            this.fragmentView = root;
        } else {
            this.fragmentView = inflater.inflate(getLayoutResource(), container, false);
        }

        // Searched on the whole view, so advert slots in the wrapper are found too.
        this.findAdvertViews(fragmentView);

        loadAdverts();

        pendingFlush = false;
        // Subclasses that return false must call startLoadTask themselves.
        if (shouldLoadOnCreate()) {
            this.startLoadTask();
        }

        return this.fragmentView;
    }

    /**
     * Assumes the activity is an ActionBarActivity with a support action bar; falls back to the
     * activity when the bar has no themed context.
     */
    protected Context getThemedContext() {
        ActionBarActivity activity = (ActionBarActivity) getActivity();
        android.support.v7.app.ActionBar actionBar = activity.getSupportActionBar();
        Context context = actionBar.getThemedContext();
        return context != null ? context : activity;
    }

    @Override
    public void onAttach(Activity activity) {
        decorView = (ViewGroup) activity.getWindow().getDecorView();
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only a top-level fragment styles the action bar, and only when the activity has one.
        if (isRootFragment() && ((ActionBarActivity) getActivity()).getSupportActionBar() != null) {
            updateActionBar();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Climbs the parent chain to the topmost fragment; returns this when there is no parent.
     */
    public Fragment getRootFragment() {
        Fragment root = this;
        Fragment tmp = root;
        while ((tmp = root.getParentFragment()) != null) {
            root = tmp;
        }
        return root;
    }

    @Override
    public void onPause() {
        // Undoes onResume: listener removed, tasks cancelled, adverts stopped, bus unregistered.
        decorView.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
        cancelPendingTasks();
        pauseAdverts();
        EventBus.a().b(this);
        paused = true;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        AppMsg.cancelAll();
        // Saved at stop so the position is restored once the view is recreated.
        saveScrollState();
    }

    @Override
    public void onResume() {

        // Only the top-level fragment owns the window background and the global layout listener.
        if (isRootFragment()) {
            applyWindowBackground();
            this.layoutListener = new FragmentLayoutListener(this);
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
        if (getActivity() instanceof GEMainActivity) {
            ((GEMainActivity) getActivity()).isChangingModule();
        }
        paused = false;
        // Registered before super.onResume, so ScreenRefreshEvent is delivered while the fragment
        // is resumed.
        EventBus.a().a(this);
        super.onResume();
        // Restarts a load that onPause cancelled before it finished; a finished one is not rerun.
        if (loadTask != null && loadTask.isCancelled() &&
                !loadTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            startLoadTask();
        }
        refreshAdverts();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isRootFragment()){
            // Recomputes the top padding of the decor view after a configuration change, using the
            // same light-theme rule as onCreateView.
            int paddingTop = getViewModel().isLightTheme() ? getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material) : 0;
            decorView.setPadding(decorView.getPaddingLeft(), paddingTop,
                    decorView.getPaddingRight(), decorView.getPaddingBottom());
        }
    }

    /**
     * Top-level fragments get the theme background, painted into the decor view, or a plain
     * background colour when shouldShowBackground is false.
     */
    public void applyWindowBackground() {
        if (isRootFragment()) {
            if (shouldShowBackground()) {
                getViewModel().applyBackground(decorView, getActivity(), this);
            } else {
                decorView.setBackgroundDrawable(new ColorDrawable(getBackgroundColor()));
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter,
                                       int nextAnim) {
        // Reset before any new animation; onAnimationStart clears it again when one runs.
        animationFinished = true;
        Animation anim = super.onCreateAnimation(transit, enter, nextAnim);
        if (anim == null) {
            if (transit == FragmentTransaction.TRANSIT_NONE) {
                anim = null;
            } else {
                // Example: an opening transaction entering gives type 1, a scale from 1.125 to 1
                // with alpha from 0 to 1. The fade types 5 and 6 match no case, so the animation
                // stays null and none is played.
                int type = getTransitAnimationType(transit, enter);
                if (type < 0) {
                    anim = null;
                } else
                    switch (type) {
                        case 1:
                            anim = createScaleFadeAnimation(getActivity(), 1.125f, 1f, 0f, 1f);
                            break;
                        case 2:
                            anim = createScaleFadeAnimation(getActivity(), 1f, 0.975f, 1f, 0f);
                            break;
                        case 3:
                            anim = createScaleFadeAnimation(getActivity(), 0.975f, 1f, 0f, 1f);
                            break;
                        case 4:
                            anim = createScaleFadeAnimation(getActivity(), 1f, 1.075f, 1f, 0f);
                            break;
                    }

                if (anim != null) {
                    anim.setAnimationListener(this);
                } else {
                    anim = null;
                }
            }
        } else {
            // The listener is also attached to an animation from the superclass, so onAnimationEnd
            // still triggers the deferred load result.
            anim.setAnimationListener(this);
        }
        return anim;
    }

    final static Interpolator decelerateInterpolator = new DecelerateInterpolator(2.5f);
    final static Interpolator decelerateInterpolatorLight = new DecelerateInterpolator(1.5f);

    final static Interpolator accelerateInterpolator = new AccelerateInterpolator(2.5f);
    final static Interpolator accelerateInterpolatorLight = new AccelerateInterpolator(1.5f);

    /**
     * Scales about the view centre and fades at the same time over 220 ms; false means each child
     * keeps its own interpolator.
     */
    static Animation createScaleFadeAnimation(Context ctx, final float startScale, final float endScale, final float startAlpha, final float endAlpha) {
        AnimationSet set = new AnimationSet(false);

        ScaleAnimation scaleAnim = new ScaleAnimation(startScale, endScale, startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setInterpolator(decelerateInterpolator);
        scaleAnim.setDuration(220);
        set.addAnimation(scaleAnim);

        AlphaAnimation alphaAnim = new AlphaAnimation(startAlpha, endAlpha);
        alphaAnim.setInterpolator(decelerateInterpolatorLight);
        alphaAnim.setDuration(220);
        set.addAnimation(alphaAnim);
        return set;
    }

    /**
     * Maps a transaction transit and direction to a type: open gives 1 or 2, close 3 or 4, fade 5
     * or 6, and any other value -1.
     */
    public static int getTransitAnimationType(int transit, boolean in) {
        int type = -1;
        switch (transit) {
            case FragmentTransaction.TRANSIT_FRAGMENT_OPEN:
                type = in ? 1 : 2;
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_CLOSE:
                type = in ? 3 : 4;
                break;
            case FragmentTransaction.TRANSIT_FRAGMENT_FADE:
                type = in ? 5 : 6;
                break;
            default:
                type = -1;
                break;
        }
        return type;
    }

    /**
     * Read from the intent of the top-level fragment's activity, falling back to the application's
     * current event id.
     */
    public long getEventId() {
        return getRootFragment().getActivity().getIntent().getLongExtra("key_event_id", Application.getInstance().getCurrentEventId());
    }

    protected void findAdvertViews(View root) {
        bottomAdvert = (AdvertImageView) root.findViewById(R.id.imageView_adv_bottom);
        topAdvert = (AdvertImageView) root.findViewById(R.id.imageView_adv_top);
    }

    /**
     * Runs on every view creation so the reused rotators are pointed at the newly inflated views.
     */
    protected void loadAdverts() {
        if (bottomAdvert != null) {
            if (bottomAdvertLoader == null) {
                bottomAdvertLoader = new AdvertRotator();
            }

            bottomAdvertLoader.setup(this, getDataModel(), bottomAdvert, "BOT");
        }

        if (topAdvert != null) {
            if (topAdvertLoader == null) {
                topAdvertLoader = new AdvertRotator();
            }
            topAdvertLoader.setup(this, getDataModel(), topAdvert, "TOP");
        }
    }

    protected boolean shouldLoadOnCreate() {
        return true;
    }

    public void onFragmentReady() {

    }

    /**
     * A dark theme hides the bar. A light theme sets elevation, title, home icon and colours, and
     * turns off the progress indicators.
     */
    protected void updateActionBar() {
        final ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        if (actionBar != null && getViewModel() != null) {
            if (!getViewModel().isLightTheme()) {
                actionBar.setNavigationMode(0);
                actionBar.hide();
            } else {
                actionBar.setElevation((float) this.getToolbarElevation());
                configureActionBar(actionBar);
                actionBar.setTitle(getTitleText());
                actionBar.setHomeAsUpIndicator(getHomeIcon());

                actionBar.setBackgroundDrawable(getViewModel().getBackground());
                actionBar.setSplitBackgroundDrawable(new ColorDrawable(getViewModel().getActionBarColor2()));
                actionBar.setStackedBackgroundDrawable(new ColorDrawable(getViewModel().getActionBarColor2()));
                ((ActionBarActivity) getActivity()).setSupportProgressBarIndeterminateVisibility(false);
                ((ActionBarActivity) getActivity()).setSupportProgressBarVisibility(false);

                actionBar.setDisplayShowTitleEnabled(true);
                actionBar.setDisplayShowTitleEnabled(false);
                actionBar.setDisplayShowTitleEnabled(true);

                actionBar.show();
            }
        }
    }

    protected int getToolbarElevation() {
        return getResources().getDimensionPixelSize(R.dimen.toolbar_elevation);
    }

    /**
     * Empty titles give null; when the header font resource is non-empty, the title gets that
     * typeface as a span.
     */
    protected CharSequence formatTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return null;
        }
        final String header = getString(R.string.ge_font_header);
        if (!TextUtils.isEmpty(header)) {

            return CalligraphyUtils.applyTypefaceSpan(title, TypefaceUtils.load(getResources().getAssets(), header));
        } else {
            return title;
        }
    }

    protected CharSequence getTitleText() {
        return formatTitle(getTitleString());
    }

    protected String getTitleString() {
        return getViewModel().getSubtitle();
    }


    /**
     * The activity must be a GEBaseActivity; it picks the dark or light home drawable for the
     * theme.
     */
    protected Drawable getHomeIcon() {
        return ContextCompat.getDrawable(getActivity(),
                ((GEBaseActivity) getActivity()).getThemedDrawable(
                        R.drawable.ic_action_home_holo_dark, R.drawable.ic_action_home_holo_light
                ));
    }

    protected void configureActionBar(ActionBar actionBar) {
        actionBar.setNavigationMode(0);
    }



    /**
     * Missing keys default to 0, so a list without saved state goes to the top.
     */
    public void restoreScrollPosition(AdapterView listToRestore) {
        if (listToRestore != null) {
            Bundle b = getArguments();
            if (b != null) {
                int position = b.getInt("state_position", 0);
                if (listToRestore instanceof ListView) {
                    int positionFromTop = b.getInt("state_position_from_top", 0);
                    ((ListView) listToRestore).setSelectionFromTop(position, positionFromTop);
                } else {
                    listToRestore.setSelection(position);
                }
            }
        }
    }

    protected int getDefaultActionBarHeight() {
        return getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
    }

    protected int getBackgroundColor() {
        return getResources().getColor(R.color.background_material_light);
    }

    protected AdapterView getScrollableView() {
        return null;
    }

    protected boolean shouldShowAdverts() {
        return isRootFragment();
    }

    protected boolean shouldShowBackground() {
        return isRootFragment();
    }

    /**
     * Fragments nested in another fragment are not top-level, so they skip window, action bar and
     * advert handling.
     */
    protected boolean isRootFragment() {
        return getParentFragment() == null;
    }

    public boolean isVisibleToUser() {
        return FragmentUtils.isVisible(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home resets the fragment stack when hosted in the main activity and otherwise finishes
        // the top-level fragment's activity.
        boolean consumed = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                if (getActivity() instanceof GEMainActivity) {
                    ((GEMainActivity) getRootFragment().getActivity()).resetFragmentsStack();
                } else {
                    getRootFragment().getActivity().finish();
                }
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * Tracked so onPause can cancel it.
     */
    protected void startLoadTask() {
        loadTask = new FragmentLoadTask(this);
        trackTask(loadTask);
        loadTask.runTask();
    }

    /**
     * Releases the data model if one was created; the return value is always null.
     */
    protected Object releaseResources() {
        if (getDataModel() != null) {
            getDataModel().release();
        }
        return null;
    }

    protected void onLoadStarted() {

    }

    protected void onLoadFinished(Object arg) {

    }

    /**
     * Animates alpha from its current value to 1 over the platform's short animation time; any
     * failure is only logged.
     */
    private void fadeInView() {
        if (fragmentView != null) {
            try {
                ObjectAnimator.ofFloat(fragmentView, "alpha", 1f).setDuration(
                        getResources().getInteger(android.R.integer.config_shortAnimTime)
                ).start();
            } catch (Exception ex) {
                timber.log.Timber.w(ex, "Error while crossfading");
            }
        }
    }

    void flushPendingArguments() {
        pendingFlush = false;
        fadeInView();
    }

    /**
     * Returns true when the fragment consumed the back press itself.
     */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // Together with onAnimationEnd, this tells whether a transition is still running.
        animationFinished = false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // If a load result arrived during the transition, it is delivered now and the view fades
        // in.
        animationFinished = true;
        if (pendingFlush) {
            this.onLoadFinished(pendingArgument);
            flushPendingArguments();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        animationFinished = false;
    }

    public boolean isAnimationFinished() {
        return animationFinished;
    }

    /**
     * Synchronized on the fragment. Threads are interrupted and AsyncTasks cancelled with
     * interruption; the list is then cleared so later calls do nothing.
     */
    public void cancelPendingTasks() {
        if (pendingTasks != null) {
            synchronized (this) {
                for (Object task : pendingTasks) {
                    if (task != null) {
                        if (task instanceof Thread) {
                            ((Thread) task).interrupt();
                        } else {
                            if (task instanceof AsyncTask) {
                                ((AsyncTask) task).cancel(true);
                            }
                        }
                    }
                }
                pendingTasks.clear();
            }
        }
    }

    /**
     * The list is created on first use.
     */
    public void trackTask(AsyncTask task) {
        if (this.pendingTasks == null) {
            pendingTasks = new CopyOnWriteArrayList<Object>();
        }

        pendingTasks.add(task);
    }

    /**
     * Created on first use through the subclass factory and kept for the fragment's life;
     * getDataModel works the same way.
     */
    public final V getViewModel() {
        if (viewModel == null) {
            viewModel = createViewModel();
        }
        return viewModel;
    }

    public final T getDataModel() {
        if (dataModel == null) {
            dataModel = createDataModel();
        }
        return dataModel;
    }

    protected abstract V createViewModel();
    protected abstract T createDataModel();

    public abstract int getLayoutResource();

    protected void onInitialize() {

    }

    /**
     * Shows the campaign with this fragment's event id; needs an attached activity.
     */
    public void showCampaign(AdvertCampaign campaign) {
        final FragmentActivity activity = getActivity();

        final CampaignDisplayer displayer = new CampaignDisplayer(activity, this.getEventId());
        displayer.show(campaign);
    }

    public void refreshAdverts() {
        // By default shouldShowAdverts is itself the top-level check, so nested fragments never
        // start rotation.
        if (isRootFragment() && shouldShowAdverts()) {
            if (topAdvertLoader != null) {
                topAdvertLoader.start();
            }
            if (bottomAdvertLoader != null) {
                bottomAdvertLoader.start();
            }
        }
    }

    private void pauseAdverts() {
        if (topAdvertLoader != null) {
            topAdvertLoader.stop();
        }
        if (bottomAdvertLoader != null) {
            bottomAdvertLoader.stop();
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Picasso may call back after the fragment has left its activity, and then nothing is
        // drawn.
        if (getActivity() == null || isDetached()) {
            return;
        }

        applyBackground(new BitmapDrawable(getResources(), bitmap));
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {

    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        if (getActivity() == null || isDetached()) return;

        applyBackground(drawable);
    }

    /**
     * An existing background is wrapped once in a FadingBackgroundDrawable and crossfaded to the
     * new drawable over the medium animation time. With no background, the new drawable is set
     * directly without a fade.
     */
    private void applyBackground(Drawable drawable) {
        ViewGroup container = decorView;
        Drawable containerBackground = container.getBackground();
        if (containerBackground != null) {
            if (!(containerBackground instanceof FadingBackgroundDrawable)) {
                containerBackground = new FadingBackgroundDrawable(containerBackground);
            }
        } else {
            containerBackground = drawable;
        }

        container.setBackgroundDrawable(containerBackground);
        if (containerBackground instanceof FadingBackgroundDrawable) {
            ((FadingBackgroundDrawable) containerBackground).crossfadeTo(drawable,
                    getResources().getInteger(android.R.integer.config_mediumAnimTime));
        }
    }

    public void showToast(final String message) {
        // Posted to the main looper so it can be called from any thread; the activity is checked
        // again when the toast is shown.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public AppMsg createSnackbar(CharSequence message, AppMsg.Style callback) {
        AppMsg msg = AppMsg.makeText(getRootFragment().getActivity(), message, callback);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        // Pushes the message below the action bar by one bar height.
        layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        msg.setLayoutParams(layoutParams);
        return msg;
    }

    public void showErrorDialog(final String errorType, final String message) {
        // The fragment manager is taken at call time, so an activity must be attached; any
        // exception from show is dropped.
        final FragmentManager manager = getActivity().getSupportFragmentManager();
        final ExceptionDialog dialog = ExceptionDialog.newInstance(errorType, message);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    dialog.show(manager, "exception_dialog");
                } catch (Exception e) {
                    // ignored
                }
            }
        });
    }

    public void hideKeyboard() {
        // Needs the view's window token, so it does nothing before the view exists.
        if (fragmentView != null) {
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(fragmentView.getWindowToken(), 0);
        }
    }

    public void showKeyboard(View focusedView) {
        ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focusedView, 0);
    }

    /**
     * Refreshes adverts only for a refresh request for this fragment's event.
     */
    public void onEventMainThread(ScreenRefreshEvent event) {
        if (event.getEventId() == getEventId() && event.isRefreshRequested()) {
            this.refreshAdverts();
        }
    }
}
