/*
 * A horizontal bar that shows a row of icon buttons built from HomeTopButton models, followed by
 * an overflow ActionMenuView, and can paint a fading bitmap behind them. The constructors resolve
 * a wrapped theme and a popup theme from styled attributes. onFinishInflate then appends the menu
 * view, which has to stay the last child: setButtons inserts every button just before it, and
 * clearButtons removes everything in front of it. Button clicks go to the HomeButtonCallbacks set
 * through setCallbacks, and menu items start GEMainActivity or the market page. As a Picasso
 * Target it stores a loaded bitmap and animates blurAlpha from 0 to 1, so draw() fades that bitmap
 * in.
 */
package com.alsadex.common.ui.views.homebar;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.ActionMenuView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.HomeBarStyleables;
import com.alsadex.common.holders.TextHolder;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.dao.PushNotificationDao;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.libs.viewbadger.BadgeView;
import com.alsadex.eventinit.CreditsModule;
import com.alsadex.lns.data.ProfileModule;
import com.alsadex.lns.data.PushNotificationStore;
import com.alsadex.models.HomeTopButton;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.profile.ui.CircleTransformation;
import com.alsadex.utils.DisplayUtils;
import com.alsadex.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeBar extends LinearLayout implements ActionMenuView.OnMenuItemClickListener, Target {

    /**
     * Module key compared with each button's module in styleButton to pick the read or unread
     * notification icon.
     */
    public static final String notificationModule = PushNotificationStore.getKey();
    HomeButtonCallbacks callbacks;
    /**
     * Scale animations built once by initAnimations; hideAnimation is passed to the badge when the
     * count drops to zero.
     */
    private Animation showAnimation, hideAnimation;
    /**
     * Holds the list last passed to setButtons with at least one entry, so clearButtons empties
     * that caller's list object.
     */
    private List<HomeTopButton> buttons;
    private BadgeView badgeView;
    private ActionMenuView menuView;
    /**
     * Context used to inflate the overflow menu: the view's own context, or a wrapper around it
     * when a popup theme is set.
     */
    private Context themedContext;
    private int popupTheme;
    /**
     * Bitmap painted behind the bar in draw(); set and cleared only by the Picasso Target
     * callbacks.
     */
    private Bitmap blurBitmap;
    private final Rect srcRect = new Rect();
    private final Rect dstRect = new Rect();
    /**
     * Read in setButtons to get the theme's item background, which is cloned for each button.
     */
    private final int[] themeAttrs = new int[] {
            R.attr.actionBarItemBackground
    };
    /**
     * Its alpha is the blurAlpha property, so it controls how opaque the bitmap is when draw()
     * paints it.
     */
    private Paint blurPaint;
    

    public HomeBar(Context context) {
        this(context, null);
    }

    public HomeBar(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public HomeBar(Context context, AttributeSet attrs, int defStyleAttr) {
        // The theme wrapper has to exist before super() runs, so it comes from a static helper;
        // every later getContext() call returns that wrapper.
        super(obtainThemedContext(context, attrs, defStyleAttr), attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setDividerPadding(getResources().getDimensionPixelSize(R.dimen.home_bar_divider_padding));
        initAnimations();
        blurPaint = new Paint();
        blurPaint.setFilterBitmap(true);
        // Set before setPopupTheme, because a popup theme id of 0 leaves this value untouched
        // (popupTheme already starts at 0).
        themedContext = getContext();
        TintTypedArray a = TintTypedArray.obtainStyledAttributes(getContext(), attrs, HomeBarStyleables.HomeBar, defStyleAttr, 0);
        // popup theme
        setPopupTheme(a.getResourceId(0, 0));
        a.recycle();
        setGravity(Gravity.CENTER_VERTICAL);
    }

    private static Context obtainThemedContext(Context context, AttributeSet attrs, int defStyleAttr) {
        Context themedContext = context;
        final TypedArray a = context.obtainStyledAttributes(attrs, HomeBarStyleables.HomeBar, defStyleAttr, 0);
        // theme
        final int themeId = a.getResourceId(1, 0);
        if (themeId != 0) {
            themedContext = new ContextThemeWrapper(context, themeId);
        }
        a.recycle();
        return themedContext;
    }

    private void setPopupTheme(int resId) {
        // Only rebuilds themedContext when the id really changes; 0 falls back to the view's own
        // context.
        if (popupTheme != resId) {
            popupTheme = resId;
            if (resId == 0) {
                themedContext = getContext();
            } else {
                themedContext = new ContextThemeWrapper(getContext(), resId);
            }
        }
    }

    private void initAnimations() {
        // Grows from 0 to full size with an overshoot; the hide animation shrinks back with an
        // anticipating pull-back, both over 330 ms.
        showAnimation = new ScaleAnimation(0, 1, 0, 1);
        showAnimation.setInterpolator(new OvershootInterpolator());
        showAnimation.setDuration(330);
        hideAnimation = new ScaleAnimation(1, 0, 1, 0);
        hideAnimation.setInterpolator(new AnticipateInterpolator());
        hideAnimation.setDuration(330);
    }

    public void setCallbacks(HomeButtonCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The list and the menu view are created here, not in the constructors, so clearButtons
        // and setButtons only work once inflation has finished.
        buttons = new ArrayList<>();
        menuView = new ActionMenuView(getContext());
        // Added as the last child; the button code counts on that position to keep the menu at the
        // end of the row.
        addView(menuView);
        inflateMenu();
    }

    private void inflateMenu() {
        menuView.setPopupTheme(popupTheme);
        new SupportMenuInflater(themedContext).inflate(R.menu.overflow_home, menuView.getMenu());
        // The preferences entry is removed when the user has general authentication.
        if (menuView.getMenu().findItem(R.id.menu_preferences)!= null &&  ProfileModule.getInstance().hasAuthGeneral()) {
            menuView.getMenu().removeItem(R.id.menu_preferences);
        }

        menuView.setOnMenuItemClickListener(this);
    }
    
    public void setConfigurationChanged(Configuration configuration)
    {
    	// Resets the bar's height to the action bar dimension for the current resources; the view
    	// needs layout params already.
    	int toolbarHeight = getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
		ViewGroup.LayoutParams lp = this.getLayoutParams();
		lp.height = toolbarHeight;
		this.setLayoutParams(lp);
    }
    

    public void clearButtons() {
        buttons.clear();
        // Removes every child except the last one, the menu view. For example, with three children
        // it calls removeViews(0, 2) and leaves the menu.
        removeViews(0, getChildCount() - 1);
    }

    public void updateNotificationBadge(int count, int oldCount, boolean isLight) {
        // The badge is only shown once styleButton has given a profile button its id; without one
        // the call does nothing.
        final ImageView profileView = (ImageView) findViewById(R.id.imageview_profile);
        if (profileView != null) {
            if (count <= 0) {
                if (badgeView != null) {
                    badgeView.b(hideAnimation);
                }
            } else {
                // A new badge is inflated when there is none yet or the old one is not on screen;
                // otherwise only its text is updated.
                if (badgeView == null || !badgeView.isShown()) {
                    badgeView = (BadgeView) LayoutInflater.from(getContext()).inflate(R.layout.badge_notifications, HomeBar.this, false);
                    badgeView.setTargetView(profileView);
                    badgeView.setBadgePosition(5);
                    badgeView.a(DisplayUtils.toPx(12), -DisplayUtils.toPx(8));
                    badgeView.setText(String.valueOf(count));
                    badgeView.b();
                    badgeView.setVisibility(VISIBLE);
                } else {
                    badgeView.setText(String.valueOf(count));
                    badgeView.b();
                    badgeView.setVisibility(VISIBLE);
                }
            }
        }
    }

    public int getProfileNotificationsCount() {
        // Counts the current event's push notifications whose Status is at most 1; the long count
        // is cast to int.
        return (int) Application.getInstance().getSession(Application.getInstance().getCurrentEventId()).getPushNotificationDao().
                queryBuilder().where(PushNotificationDao.Properties.Status.le(1)).count();
    }

    public void setButtons(List<HomeTopButton> buttons, boolean isLight) {
        clearButtons();
        TypedArray ta = getContext().obtainStyledAttributes(themeAttrs);
        final Drawable toolbarButtonBg = ta.getDrawable(0);
        // With a null or empty list the bar is left with no buttons, and the stored list is not
        // replaced.
        if (buttons != null && buttons.size() > 0) {

            this.buttons = buttons;

            for (final HomeTopButton button : buttons) {

                ImageView imageView = new ImageView(getContext());
                // Each button gets its own copy of the theme background, so pressed states are not
                // shared between buttons.
                imageView.setBackgroundDrawable(toolbarButtonBg.getConstantState().newDrawable());

                // skip the profile button without general authentication
                if(button.getModule().equals("profile") && !ProfileModule.getInstance().hasAuthGeneral()) {
                    // do nothing
                } else {
                    styleButton(imageView, button.getModule(),isLight);

                    if (button.getColorFilter() != null) {
                        imageView.setColorFilter(button.getColorFilter());
                    } else {
                        imageView.clearColorFilter();
                    }

                    imageView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (callbacks != null) callbacks.onButtonClick(button);
                        }
                    });

                    imageView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ToastUtils.showToastNearView(v.getContext(), button.getTitle(), v);
                            return true;
                        }
                    });

                    imageView.setTag(R.id.topbar_module, button.getModule());

                    // Inserted just before the menu view, so buttons keep their list order and the
                    // overflow menu stays rightmost.
                    addView(imageView, getChildCount() - 1);

                }
            }
        }
        ta.recycle();
    }

    private void styleButton(ImageView imageView, String icon, boolean isLight) {
        // Width 0 with weight 1 and height MATCH_PARENT (-1) splits the bar's width equally among
        // the buttons.
        LayoutParams layoutParams = new LayoutParams(0, -1);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.weight= 1;
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        imageView.setLayoutParams(layoutParams);
        // These checks are independent; a module that matches none of them gets layout and
        // background but no image.
        if ("search".equals(icon)) {
            imageView.setImageResource(isLight ? R.drawable.ic_action_search_holo_light :
                    R.drawable.ic_action_search_holo_dark);
        }
        if ("badge".equals(icon)) {
            imageView.setImageResource(isLight ? R.drawable.ic_action_badge_holo_light :
                    R.drawable.ic_action_badge_holo_dark);
        }
        if (notificationModule.equals(icon)) {
            // Gives other code a way to find the notification button by id.
            imageView.setId(R.id.imageview_notifications);
            PushNotificationStore pushNotificationStore = new PushNotificationStore(Application.getInstance().getCurrentEventId());
            if (pushNotificationStore.hasUnread()) {
                imageView.setImageResource(isLight ? R.drawable.ic_action_unread_holo_light :
                        R.drawable.ic_action_unread_holo_dark);
            } else {
                imageView.setImageResource(isLight ? R.drawable.ic_action_read_holo_light :
                        R.drawable.ic_action_read_holo_dark);
            }
        }
        if ("qrcode".equals(icon)) {
            imageView.setImageResource(isLight ? R.drawable.ic_action_barcode_holo_light :
                    R.drawable.ic_action_barcode_holo_dark);
        }

        if ("confi".equals(icon)) {
            imageView.setImageResource(isLight ? R.drawable.ic_action_present_holo_light :
                    R.drawable.ic_action_present_holo_dark);
        }

        if ("profile".equals(icon)) {
            // This id is what updateNotificationBadge looks up to attach the badge.
            imageView.setId(R.id.imageview_profile);
            imageView.setImageResource(isLight ? R.drawable.ic_avatar_guest_holo_light :
                    R.drawable.ic_avatar_guest_holo_dark);

            if(ProfileModule.getInstance().isLoggedIn()){
                LnsEntity mAuthLnsEntity = ProfileModule.getInstance().getProfileEntity();
                // A logged-in user with an icon URL gets the guest image replaced by the loaded
                // avatar, cropped to a 28 dp circle.
                if(mAuthLnsEntity != null && !TextUtils.isEmpty(mAuthLnsEntity.getIcon()))
                ImageLoader.load(Application.getInstance().getApplicationContext(), mAuthLnsEntity.getIcon())
                        .transform(new CircleTransformation(2))
                        .centerCrop()
                        .resize(DisplayUtils.toPx(28), DisplayUtils.toPx(28))
                        .into(imageView);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (blurBitmap != null) {
            // Scales the bitmap to the view's width and takes only as much height as matches the
            // view's proportions. For example, a 540 px wide bitmap on a 1080x168 view gives
            // srcScale 0.5 and a source rect of 540x84, stretched over the whole view.
            float srcScale = (float) blurBitmap.getWidth() / getMeasuredWidth();

            srcRect.left = 0;
            srcRect.top = 0;
            srcRect.right = blurBitmap.getWidth();
            srcRect.bottom = (int) (srcScale * getMeasuredHeight());

            dstRect.top = 0;
            dstRect.left = 0;
            dstRect.right = getMeasuredWidth();
            dstRect.bottom = getMeasuredHeight();

            // Painted before super.draw, so the view's own background and children are drawn on
            // top of it.
            canvas.drawBitmap(blurBitmap, srcRect, dstRect, blurPaint);
        }
        super.draw(canvas);
    }

    @SuppressWarnings("unused") // Used by ObjectAnimator
    public void setBlurAlpha(float alpha) {
        blurPaint.setAlpha((int) (255 * alpha));
        invalidate();
    }

    @SuppressWarnings("unused") // Used by ObjectAnimator
    public float getBlurAlpha() {
        return blurPaint.getAlpha() / 255f;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        switch (menuItem.getItemId()) {
            case R.id.menu_preferences:
                openPreferences();
                break;
            case R.id.menu_about:
                openDefaultModule();
                break;
            case R.id.menu_rate_app:
                openMarketPage();
                break;
        }

        // Returns false for every item, including the handled ones.
        return false;
    }

    private boolean openDefaultModule() {
        Intent intent = new Intent(getContext(), GEMainActivity.class);
        // GEMainActivity is sent the same string as both action and extra key, with the credits
        // module tag as the extra value.
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", CreditsModule.getTag());
        getContext().startActivity(intent);
        return true;
    }

    private boolean openMarketPage() {
        String packageName = getContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // NO_HISTORY keeps the store page out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        try {
            getContext().startActivity(intent);
        } catch (Exception e) {
            EventBus.a().c(new TextHolder(getContext().getString(R.string.error_unknown_try_later)));
        }
        return true;
    }

    private boolean openPreferences() {
        Intent intent = new Intent(getContext(), GEMainActivity.class);
        intent.setAction("key_dispatch_module");
        intent.putExtra("key_dispatch_module", "preferences");
        getContext().startActivity(intent);
        return true;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The fade only restarts when a different bitmap arrives, so the same bitmap delivered
        // again does not flicker.
        if (blurBitmap != bitmap) {
            blurBitmap = bitmap;
            ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(this, "blurAlpha", 0, 1);
            alphaAnim.setDuration(500);
            alphaAnim.start();
        }
    }

    @Override
    public void onBitmapFailed(Drawable drawable) {
        // Unlike onPrepareLoad, this does not invalidate, so an old frame may stay on screen until
        // the next redraw.
        blurBitmap = null;
    }

    @Override
    public void onPrepareLoad(Drawable drawable) {
        // Clears the old bitmap and redraws right away, so the previous background disappears
        // while the new one loads.
        blurBitmap = null;
        invalidate();
    }
}
