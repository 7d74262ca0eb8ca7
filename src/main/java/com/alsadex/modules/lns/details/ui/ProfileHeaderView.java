/*
 * Builds a collapsible profile header as a custom ViewGroup that inflates its children from a
 * layout and positions them by hand. bind stores the theme, entity, action handlers and mode, then
 * fills the title, description and images (a blurred full-width header image and an 80dp circular
 * title image, both fetched through Picasso), rebuilds the rows of action views and recolors
 * everything with the theme. A scrolling owner drives setCurrentTranslationY, which clamps the
 * offset, collapses or expands the header by animating currentRatio, and moves the view by
 * translationY or by a top margin. onMeasure, onLayout and dispatchDraw share the children's
 * visibility: GONE children are skipped, INVISIBLE ones still take space. The view measures to
 * zero height and draws nothing until bind has supplied an entity.
 */
package com.alsadex.modules.lns.details.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.ActionBar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Property;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.common.image2.BlurTransformation;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.CircularBitmapDrawable;
import com.alsadex.common.ui.spans.AlphaForegroundSpan;
import com.alsadex.common.ui.views.imageviews.ArrowImageView;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.home.button.AuthProfileTheme;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.lns.details.actions.LnsActionHandler;
import com.alsadex.modules.profile.ui.CircleTransformation;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DateRangeFormatter;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DisplayUtils;

import java.util.List;

public class ProfileHeaderView extends ViewGroup {

    private static final Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private static final float shadowHeightPx = DisplayUtils.dpToPx(8);

    /**
     * Created afresh by each bind with the theme's icon color and alpha 0, so the title text
     * starts transparent until showTitleAnimator raises the alpha.
     */
    private AlphaForegroundSpan titleSpan;
    /**
     * Whole entity title wrapped in titleSpan; null when the title is empty.
     */
    private SpannableString titleSpannable;
    private DesignTheme colorScheme;
    private LnsEntity entity;
    private List<LnsActionHandler> actions;
    private ActionBar actionBar;
    private LayoutInflater inflater;

    private int actionBarHeight;

    ImageView titleImageView;
    /**
     * Full-width background image; while it is not GONE its height is the scroll distance after
     * which setCurrentTranslationY collapses the header.
     */
    private ArrowImageView headerImageView;
    private View headerContainer;
    private TextView titleView;
    private SubtitableTextView descriptionView;
    /**
     * Holds one horizontal LinearLayout per row of action views; onLayout pins it to the bottom,
     * and the translation clamp keeps it on screen.
     */
    private ViewGroup actionsContainer;

    /**
     * Both color animators drive currentRatio through colorRatioProperty, one from 0 to 1 and the
     * other from 1 to 0; collapse and expand cancel one before starting the other.
     */
    private ObjectAnimator showColorAnimator;
    private ObjectAnimator hideColorAnimator;
    /**
     * Ratio between 0 and 1 set on every animation frame; setting it stores the value and
     * invalidates the view.
     */
    private float currentRatio;

    private Drawable backgroundDrawable;

    /**
     * Guard so collapse and expand start their animator only when the state actually changes, not
     * on every scroll step.
     */
    private boolean collapsed;
    private ProfileHeaderSizeListener sizeChangedListener;

    /**
     * Offset last applied by setCurrentTranslationY after clamping; it has a lower bound but no
     * upper bound.
     */
    private int currentTranslationY;

    private final RectF scratchRectA = new RectF();
    private final RectF scratchRectB = new RectF();

    /**
     * The value "info" switches off default mode, which changes the date-range style; any other
     * value, including null, counts as default.
     */
    private String mode;
    /**
     * Rebuilt by updateTitleSpan only when the title is non-empty; it fades titleSpan's alpha up
     * to 1.
     */
    private ObjectAnimator showTitleAnimator;
    private ObjectAnimator hideTitleAnimator;
    private boolean titleShown = false;
    private String secondaryText;
    /**
     * Raw Property that lets ObjectAnimator read and write currentRatio through getCurrentRatio
     * and setCurrentRatio; because the type is raw, get and set take Object and cast.
     */
    private static final Property<ProfileHeaderView, Float> colorRatioProperty =
            new Property(Float.class, "colorRatio") {

                @Override
                public Object get(Object o) {
                    return getRatio((ProfileHeaderView)o);
                }

                @Override
                public void set(Object o, Object o1) {
                    setRatio((ProfileHeaderView)o,(Float)o1);
                }

                public void setRatio(ProfileHeaderView header, Float ratio) {
                    header.setCurrentRatio(ratio);
                }

                public Float getRatio(ProfileHeaderView header) {
                    return header.getCurrentRatio();
                }
            };

    /**
     * The other two constructors chain to this one, so init runs exactly once per instance.
     */
    public ProfileHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public ProfileHeaderView(Context context) {
        this(context, null);
    }

    public ProfileHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Must be called before the header can show anything, because onMeasure and dispatchDraw do
     * nothing while entity is null. The order matters: initTitleSpan needs colorScheme, loadImages
     * fills the title and description, updateActions rebuilds the action views, and applyColors
     * runs last so it also recolors those new views.
     */
    public void bind(AuthProfileTheme theme, LnsEntity entity, List<LnsActionHandler> actions, ActionBar actionBar,
                     String mode, String secondaryText) {
        colorScheme = theme;
        this.entity = entity;
        this.actions = actions;
        this.actionBar = actionBar;
        this.mode = mode;
        this.secondaryText = secondaryText;
        initTitleSpan();
        loadImages();
        updateActions();
        applyColors();
    }

    /**
     * Inflates the header layout straight into this group and caches its children. It starts
     * expanded with the title shown, so the first scroll past the header image triggers collapse.
     */
    private void init(Context context) {
        currentTranslationY = 0;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.widget_profile_header, this);
        titleView = (TextView) findViewById(R.id.textview_lns_details_header_title);
        descriptionView = (SubtitableTextView) findViewById(R.id.textview_lns_details_header_descriptions);
        titleImageView = (ImageView) findViewById(R.id.imageview_lns_details_header_title);
        headerContainer = findViewById(R.id.ll_profile_header);
        headerImageView = (ArrowImageView) findViewById(R.id.imageview_lns_details_header_image);
        actionsContainer = (ViewGroup) findViewById(R.id.layout_lns_details_actions);
        collapsed = false;
        titleShown = true;
        actionBarHeight = context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
        setupAnimators();
    }

    /**
     * Both animators use the platform short animation time. Because each one is built with
     * explicit start and end values, an interrupted animation restarts from its start value
     * instead of the current ratio.
     */
    private void setupAnimators() {
        hideColorAnimator = ObjectAnimator.ofFloat(this, colorRatioProperty, 1f, 0f);
        hideColorAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        hideColorAnimator.setInterpolator(new DecelerateInterpolator());

        showColorAnimator = ObjectAnimator.ofFloat(this, colorRatioProperty, 0f, 1f);
        showColorAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        showColorAnimator.setInterpolator(new DecelerateInterpolator());

    }



    /**
     * These layout-params overrides make every child carry MarginLayoutParams; onMeasure and
     * onLayout cast children's params to that type, and the cast would throw for any other kind.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return super.checkLayoutParams(p) && p instanceof MarginLayoutParams;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChangedListener != null) {
            sizeChangedListener.onSizeChanged(this, oldw, oldh, w, h);
        }
    }

    public ProfileHeaderSizeListener getOnSizeChangedInterface() {
        return sizeChangedListener;
    }

    public void setOnSizeChangedInterface(ProfileHeaderSizeListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    /**
     * A null or empty title makes the view GONE, which also drops it from measuring, layout and
     * drawing.
     */
    private void updateTitle() {
        String title = entity.getTitle();
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
    }

    /**
     * Joins description, description2 and the formatted date range with a newline after each
     * non-empty part, then drops the final newline. Example: description "A", empty description2,
     * range "B" gives "A\nB\n", which is trimmed to "A\nB"; if all three are empty the view
     * becomes GONE.
     */
    private void updateDescription() {
        final StringBuilder desc = new StringBuilder();
        if (!TextUtils.isEmpty(entity.getDescription())) {
            desc.append(entity.getDescription()).append('\n');
        }
        if (!TextUtils.isEmpty(entity.getDescription2())) {
            desc.append(entity.getDescription2()).append('\n');
        }
        // The range uses the application's event time zone, and style 2 in default mode or 0 in
        // "info" mode.
        final String dateRange = new DateRangeFormatter()
                .setTimeZone(Application.getInstance().getEventTimeZone())
                .setStyle(isDefaultMode() ? 2 : 0)
                .build()
                .format(entity.getStartDate(), entity.getEndDate());

        if (!TextUtils.isEmpty(dateRange)) {
            desc.append(dateRange).append('\n');
        }
        if (desc.length() > 0) {
            desc.deleteCharAt(desc.length() - 1);
        }
        if (desc.length() == 0) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setTexts(null, desc.toString());
            descriptionView.setVisibility(VISIBLE);
        }
    }

    private boolean isDefaultMode() {
        return !"info".equals(mode);
    }

    /**
     * Appends count empty horizontal rows that match the parent's width; a count of zero or less
     * adds nothing.
     */
    private void addActionRows(int count) {
        while (count > 0) {
            final LinearLayout ll = new LinearLayout(getContext());
            ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            ll.setGravity(Gravity.CENTER_VERTICAL);
            ll.setOrientation(LinearLayout.HORIZONTAL);
            actionsContainer.addView(ll);
            --count;
        }
    }

    private TextView inflateActionView(ViewGroup parent) {
        return (TextView) inflater.inflate(R.layout.widget_textview_lns_details_action, parent,false);
    }

    /**
     * Returns the height from the last measure pass, so it is 0 before the first measure.
     */
    public int getActionsHeight() {
        return actionsContainer.getMeasuredHeight();
    }

    /**
     * Dereferences colorScheme, so it must not run before bind. Both the background and the stored
     * drawable use getActionBarColor2, and all text uses getIconColor.
     */
    public void applyColors() {
        titleView.setTextColor(colorScheme.getIconColor());
        descriptionView.setTextColor(colorScheme.getIconColor());
        backgroundDrawable = new ColorDrawable(colorScheme.getActionBarColor2());
        setBackgroundColor(colorScheme.getActionBarColor2());

        applyTextColor(actionsContainer);
    }

    /**
     * Recolors TextViews and descends into ViewGroups; the TextView check comes first, so a
     * TextView subclass that is also a group is not descended.
     */
    private void applyTextColor(View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(colorScheme.getIconColor());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); ++i) {
                applyTextColor(((ViewGroup) view).getChildAt(i));
            }
        }
    }


    /**
     * Removes all old rows and rebuilds them with ceil(n / max) rows. A row is closed early so the
     * last row never holds a lone action: with max 3 and 4 actions, the third action starts row 1
     * instead of the second, giving 2 + 2 rather than 3 + 1. If CollectionUtils.isEmpty reports no
     * actions, the container is hidden.
     */
    public void updateActions() {
        actionsContainer.removeAllViews();
        if (CollectionUtils.isEmpty(actions)) {
            actionsContainer.setVisibility(GONE);
        } else {
            actionsContainer.setVisibility(VISIBLE);
            final int maxActionsPerLine = getResources().getInteger(R.integer.lns_details_header_max_actions_per_line);
            final int rowsCount = (int)Math.ceil((float)actions.size() / maxActionsPerLine);
            // Starts at size - 1, so at the top of each loop pass it counts the actions that come
            // after the current one.
            int actionsLeft = actions.size() - 1;
            addActionRows(rowsCount);
            // Twice the margin dimension, split into a right margin on the previous view and a
            // left margin on the new one, so neighbors are 2 × dimension apart while the row's
            // outer edges keep the inflated margins.
            final int margin = getResources().getDimensionPixelSize(R.dimen.lns_details_header_action_margin) * 2;
            int line = 0;
            int pos = 0;
            for (LnsActionHandler action : actions) {
                // start a new row when full, or keep the last row from holding a single action
                if (line == maxActionsPerLine ||
                        line == maxActionsPerLine - 1 && actionsLeft == 1 && pos == rowsCount - 2) {
                    line = 0;
                    ++pos;
                }
                final LinearLayout ll = (LinearLayout) actionsContainer.getChildAt(pos);
                final TextView view = inflateActionView(ll);
                // colorScheme is null only when updateActions is called before any bind.
                if (colorScheme != null) {
                    view.setTextColor(colorScheme.getIconColor());
                }
                // Only views after the first in a row get the split margin, applied to this view
                // and the view before it.
                if (line != 0) {
                    final LinearLayout.LayoutParams prevLayoutParams = (LinearLayout.LayoutParams) ll.getChildAt(ll.getChildCount()-1).getLayoutParams();
                    final LinearLayout.LayoutParams actionLayoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
                    prevLayoutParams.rightMargin = margin / 2;
                    actionLayoutParams.leftMargin = margin / 2;
                }
                ll.addView(view);
                --actionsLeft;
                ++line;
                // The icon only loads when non-empty. The view is used as the image loader's
                // target, so the inflated action view must also implement Target.
                if (!TextUtils.isEmpty(action.getAction().getIcon())) {
                    ImageLoader.getPicasso(getContext())
                            .load(action.getAction().getIcon())
                            .into((Target)view);
                }
                // The handler binds last, after the view is in its row and any icon request has
                // been issued.
                action.bindView(view);
            }
        }
    }

    /**
     * The span covers the whole title with SPAN_INCLUSIVE_EXCLUSIVE; showTitleAnimator fades
     * titleSpan's alpha to 1 over the short animation time.
     */
    private void updateTitleSpan() {
        if (TextUtils.isEmpty(entity.getTitle())) {
            titleSpannable = null;
        } else {
            titleSpannable = new SpannableString(entity.getTitle());
            titleSpannable.setSpan(titleSpan, 0, titleSpannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            showTitleAnimator = ObjectAnimator.ofFloat(titleSpan, AlphaForegroundSpan.ALPHA, 1);
            showTitleAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            showTitleAnimator.setInterpolator(new LinearInterpolator());
        }
    }

    /**
     * A new span with alpha 0 replaces any earlier one, so each bind starts with the title
     * transparent.
     */
    private void initTitleSpan() {
        titleSpan = new AlphaForegroundSpan(colorScheme.getIconColor());
        titleSpan.setAlpha(0);
        updateTitleSpan();
    }

    /**
     * With an icon, the header loads it blurred at screen width and the title image loads it
     * circular at 80dp through imageTarget. Without one, both go through the placeholder branch of
     * loadImage, and the header is then made INVISIBLE: it keeps its measured height for layout
     * and for the collapse threshold, but is not seen.
     */
    private void loadImages() {
        updateTitle();
        updateDescription();
        if (!TextUtils.isEmpty(entity.getIcon())) {
            loadImage(headerImageView, entity.getIcon(), null, null, DisplayUtils.getScreenSize().x, true, true);
                loadImage(titleImageView, entity.getIcon(),
                        imageTarget, null, DisplayUtils.dpToPx(80), false, false);
                titleImageView.setVisibility(VISIBLE);
        } else {
            loadImage(titleImageView, null , imageTarget, null, DisplayUtils.dpToPx(80), false, false);
            loadImage(headerImageView, null, null, null, DisplayUtils.getScreenSize().x, false, false);
            headerImageView.setVisibility(INVISIBLE);
                titleImageView.setVisibility(VISIBLE);
        }
    }
    /**
     * Kept in a field because Picasso holds targets only weakly. It wraps the bitmap in a
     * CircularBitmapDrawable; failures are ignored, so the title image keeps what it already
     * shows.
     */
    private Target imageTarget = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bmp, Picasso.LoadedFrom arg1) {
            final CircularBitmapDrawable bitmapDrawable = new CircularBitmapDrawable(getContext(), bmp);
            titleImageView.setImageDrawable(bitmapDrawable);
            titleImageView.setVisibility(VISIBLE);
        }
        @Override
        public void onBitmapFailed(Drawable arg0) {
        }
        @Override
        public void onPrepareLoad(Drawable arg0) {
        }
    };

    /**
     * With a URL, the request is either blurred or cropped to an 80dp circle. Without one, the
     * guest avatar is requested with a circle crop, and the header gets a 1x1 bitmap in the
     * profile header color, with both images made visible. A target takes priority for delivery;
     * with no target, only a URL request is loaded into the view. For example, a null URL with
     * imageTarget still puts the guest avatar in the title image.
     */
    private void loadImage(final ImageView view, String url,
                           Target target,
                           Animator animator, int size, boolean useWiderImage, boolean blur) {
        final boolean hasUrl = !TextUtils.isEmpty(url);
        if (animator != null) {
            animator.start();
        }
        RequestCreator creator;
        if (hasUrl) {
                if (blur) {
                    creator = ImageLoader.load(getContext(), url)
                            .transform(new BlurTransformation());
                } else {
                    creator = ImageLoader.load(getContext(), url)
                            .transform(new CircleTransformation(0)).centerCrop()
                            .resize(DisplayUtils.dpToPx(80), DisplayUtils.dpToPx(80));
                }
        } else {
            creator = ImageLoader.getPicasso(Application.getInstance().getApplicationContext())
                    .load(R.drawable.ic_avatar_guest_holo_dark).transform(new CircleTransformation(0)).centerCrop();
            final Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(getResources().getColor(R.color.ge_profile_background_header_color_reference));
            headerImageView.setImageBitmap(bitmap);
            headerImageView.setVisibility(VISIBLE);
            titleImageView.setVisibility(VISIBLE);
        }
        // A positive size requests a size × size center crop; with no size and no target, the
        // request fits the view instead.
        if (size > 0) {
            creator.resize(size, size).centerCrop();
        } else if (target == null) {
            creator.fit().centerCrop();
        }
        if (target != null) {
            creator.into(target);
        } else if (hasUrl) {
            creator.into(view);
        }

        // useWiderImage forces the view visible; otherwise a GONE view becomes INVISIBLE so it
        // keeps its space in onMeasure and onLayout.
        if (useWiderImage) {
            view.setVisibility(VISIBLE);
        } else {
            if (view.getVisibility() == GONE) {
                view.setVisibility(INVISIBLE);
            }
        }
    }

    public LnsEntity getEntity() {
        return entity;
    }

    /**
     * Does nothing when already collapsed; it cancels the reverse animator so the two never drive
     * currentRatio at once.
     */
    public void collapse() {
        if (!collapsed) {
            collapsed = true;
            hideColorAnimator.cancel();
            showColorAnimator.start();
        }
    }

    public void expand() {
        if (collapsed) {
            collapsed = false;
            showColorAnimator.cancel();
            hideColorAnimator.start();
        }
    }

    /**
     * hideTitle and showTitle flip titleShown only on a real change, and skip any animator that is
     * null.
     */
    private void hideTitle() {
        if (titleShown) {
            titleShown = false;
            if (hideTitleAnimator != null) {
                hideTitleAnimator.cancel();
            }
            if (showTitleAnimator != null) {
                showTitleAnimator.start();
            }
        }
    }

    private void showTitle() {
        if (!titleShown) {
            titleShown = true;
            if (showTitleAnimator != null) {
                showTitleAnimator.cancel();
            }
            if (hideTitleAnimator != null) {
                hideTitleAnimator.start();
            }
        }
    }

    /**
     * An INVISIBLE header still counts with its full height; only GONE gives 0.
     */
    private int getImageHeaderHeight() {
        return headerImageView.getVisibility() != GONE ? headerImageView.getHeight() : 0;
    }

    /**
     * Clamps the offset so at most the area above the actions strip can scroll away. For example,
     * with height 600 and actions 100, -800 becomes -500. Once the offset goes past the header
     * image (image 400, offset -450) the header collapses and hides its title; otherwise (offset
     * -300) it expands and shows the title.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setCurrentTranslationY(int currentTranslationY) {
        this.currentTranslationY = Math.max(currentTranslationY, -(getMeasuredHeight() - actionsContainer.getMeasuredHeight()));
        if (getImageHeaderHeight() + this.currentTranslationY < 0) {
            collapse();
            if (headerImageView.getVisibility() == GONE && this.currentTranslationY >=0) {
                showTitle();
            } else {
                hideTitle();
            }
        } else {
            expand();
            showTitle();
        }
        // From Honeycomb on the view moves with translationY. Older versions shift the top margin
        // instead, which requires a FrameLayout parent and a relayout of that parent.
        if (DeviceUtils.hasHoneycomb()) {
            setTranslationY(this.currentTranslationY);
            invalidate();
        } else  {
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = this.currentTranslationY;
            getParent().requestLayout();
        }
    }

    public float getCurrentRatio() {
        return currentRatio;
    }

    public void setCurrentRatio(float currentRatio) {
        this.currentRatio = currentRatio;
        invalidate();
    }

    /**
     * Width is always the spec size. The final height is the header image's measured height plus
     * the actions container and its vertical margins; for example, image 400, actions 96 and
     * margins 8 and 8 give 512. The other children are measured so onLayout has sizes to place
     * them.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width, height;
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = getPaddingTop() + getPaddingBottom();
        if (entity == null) {
            setMeasuredDimension(width, 0);
        } else {
            if (headerImageView.getVisibility() != GONE) {
                measureChild(headerImageView, widthMeasureSpec, heightMeasureSpec);
                height += headerImageView.getMeasuredHeight();
            }
            if (titleImageView.getVisibility() != GONE) {
                MarginLayoutParams params = (MarginLayoutParams)titleImageView.getLayoutParams();
                measureChild(titleImageView, widthMeasureSpec, heightMeasureSpec);
                if (headerImageView.getVisibility() == GONE) {
                    height = height + titleImageView.getMeasuredHeight() + params.topMargin + params.bottomMargin;
                }

            }
            int titleHeight = 0;
            if (titleView.getVisibility() != GONE) {
                MarginLayoutParams params = (MarginLayoutParams)titleView.getLayoutParams();
                measureChild(titleView, widthMeasureSpec, heightMeasureSpec);
                titleHeight = params.topMargin + titleView.getMeasuredHeight() + params.bottomMargin;
                height = height + titleHeight;
                if (descriptionView.getVisibility() == GONE && actionsContainer.getVisibility() == GONE) {
                    height += DisplayUtils.dpToPx(8);
                }
            }
            if (descriptionView.getVisibility() != GONE) {
                MarginLayoutParams params = (MarginLayoutParams)descriptionView.getLayoutParams();
                measureChild(descriptionView, widthMeasureSpec, heightMeasureSpec);
                height = height + params.topMargin + descriptionView.getMeasuredHeight() + params.bottomMargin + titleHeight;
                if (actionsContainer.getVisibility() == GONE) {
                    height += DisplayUtils.dpToPx(8);
                }
            }
            height = headerImageView.getMeasuredHeight();
            if (actionsContainer.getVisibility() != GONE) {
                MarginLayoutParams params = (MarginLayoutParams)actionsContainer.getLayoutParams();
                measureChild(actionsContainer, widthMeasureSpec, heightMeasureSpec);
                height += params.topMargin + actionsContainer.getMeasuredHeight() + params.bottomMargin;
            }

            setMeasuredDimension(width, height);
        }
    }

    /**
     * Children are repositioned on every pass, since their sizes can change without this view's
     * bounds changing. The title image starts 25px from the top.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (headerImageView.getVisibility() != GONE) {
            headerImageView.layout(left, 0, right, headerImageView.getMeasuredHeight());
        }
        int offset = 25;
        if (titleImageView.getVisibility() != GONE) {
            MarginLayoutParams params = (MarginLayoutParams)titleImageView.getLayoutParams();
            titleImageView.layout(left, offset, right, offset + titleImageView.getMeasuredHeight());
            offset = offset + titleImageView.getMeasuredHeight() + + params.topMargin + params.bottomMargin;

        }
        if (titleView.getVisibility() != GONE) {
            MarginLayoutParams params = (MarginLayoutParams)titleImageView.getLayoutParams();
            // The title and description are placed from the running offset down to the bottom edge
            // of the header image.
            titleView.layout(left, offset, right, headerImageView.getMeasuredHeight());
            offset = offset + titleView.getMeasuredHeight() + params.topMargin+ params.bottomMargin;
        }
        if (descriptionView.getVisibility() != GONE) {
            descriptionView.layout(left, offset, right, headerImageView.getMeasuredHeight());
        }
        if (actionsContainer.getVisibility() != GONE) {
            MarginLayoutParams params = (MarginLayoutParams)actionsContainer.getLayoutParams();
            // Anchored to the bottom of this view's measured height, inset by the bottom margin,
            // so it is the strip that stays visible at the clamped translation.
            actionsContainer.layout(left + params.leftMargin, getMeasuredHeight() - params.bottomMargin - actionsContainer.getMeasuredHeight(),
                    right + params.rightMargin, getMeasuredHeight() - params.bottomMargin);
        }
    }

    /**
     * Draws only the five known children, skipping GONE ones, and only once an entity is bound;
     * the title image is drawn last so it sits on top of the others.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (entity != null) {
            final long drawingTime = getDrawingTime();

            if (headerImageView.getVisibility() != GONE) {
                drawChild(canvas, headerImageView, drawingTime);
            }
            if (titleView.getVisibility() != GONE) {
                drawChild(canvas, titleView, drawingTime);
            }
            if (descriptionView.getVisibility() != GONE) {
                drawChild(canvas, descriptionView, drawingTime);
            }
            if (actionsContainer.getVisibility() != GONE) {
                drawChild(canvas, actionsContainer, drawingTime);
            }
            if (titleImageView.getVisibility() != GONE) {
                drawChild(canvas, titleImageView, drawingTime);
            }
        }
    }
}
