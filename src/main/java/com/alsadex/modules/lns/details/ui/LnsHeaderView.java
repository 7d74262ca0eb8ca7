/*
 * Builds and hand-lays-out a collapsible detail header: an optional image on top, an avatar beside
 * the title, a description block and rows of action views at the bottom. bind must run after
 * construction and before a meaningful measure, since onMeasure reports zero height with no
 * entity, and the title animators and applyTheme read the theme, entity and action bar it stores.
 * As the host scrolls, setCurrentTranslationY moves the header up; once the image has scrolled
 * out, it starts the collapse ratio animation and fades the entity title into the action bar, and
 * scrolling back expands the header and hides the title. Picasso loads the header image, the
 * avatar and the action icons.
 */
package com.alsadex.modules.lns.details.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.ActionBar;
import android.text.Spannable;
import android.text.SpannableString;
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

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.common.image2.ImageLoader;
import com.alsadex.common.ui.spans.AlphaForegroundSpan;
import com.alsadex.common.ui.views.imageviews.ParallaxImageView;
import com.alsadex.common.ui.views.textviews.SubtitableTextView;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.models.LnsEntity;
import com.alsadex.modules.lns.details.actions.LnsActionHandler;
import com.alsadex.utils.CollectionUtils;
import com.alsadex.utils.DateRangeFormatter;
import com.alsadex.utils.DeviceUtils;
import com.alsadex.utils.DisplayUtils;

import java.util.List;

/**
 * onMeasure and onLayout cast every child's params to MarginLayoutParams, so the layout-params
 * overrides below make sure every added child carries that type.
 */
public class LnsHeaderView extends ViewGroup {

    private static final Interpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    /**
     * Maximum elevation in pixels, reached when setCurrentTranslationY has moved the header by its
     * full collapsible distance.
     */
    private static final float smallSpacing = DisplayUtils.dpToPx(8);

    /**
     * Both ratio animators drive currentRatio through this one property on the instance they
     * target.
     */
    private static final Property<LnsHeaderView, Float> RATIO_PROPERTY = new RatioProperty(Float.class, "colorRatio");

    /*
        Layout :

        +------------------------------------------------+
        |                                                |
        |             headerImageView                    |
        |                                                |
        |                                                |
        +------------------------------------------------+
        |                            |                   |
        | avatarView (optional)      | titleView         |
        |                            |                   |
        +------------------------------------------------+
        |                                                |
        |      descriptionView                           |
        |                                                |
        +------------------------------------------------+
        |                                                |
        |        actionsContainer (optional)             |
        |                                                |
        +------------------------------------------------+
   */

    private DesignTheme theme;

    /**
     * Called from onSizeChanged with the old size before the new one.
     */
    private LnsHeaderSizeListener sizeChangeListener;

    private LnsEntity entity;

    private LayoutInflater inflater;
    private ParallaxImageView headerImageView;
    /**
     * Package-private because AvatarTarget sets its drawable and visibility.
     */
    ImageView avatarView;

    private TextView titleView;
    private SubtitableTextView descriptionView;
    private ViewGroup actionsContainer;

    /**
     * Package-private because both title animator listeners write its title; it is set in bind, so
     * the title animations and applyTheme need bind to have run.
     */
    ActionBar actionBar;
    private Drawable backgroundDrawable;

    /**
     * Created once in the constructor and reused; collapse and expand cancel one before starting
     * the other.
     */
    private ObjectAnimator reverseRatioAnimator;
    private ObjectAnimator forwardRatioAnimator;

    /**
     * Rebuilt by bind only when the entity has a title; showTitle and hideTitle check for null.
     */
    private ObjectAnimator titleFadeOutAnimator;
    private ObjectAnimator titleFadeInAnimator;

    /**
     * Animated from 0 when expanded to 1 when collapsed.
     */
    private float currentRatio;

    /**
     * Lets collapse and expand start an animation only on a real state change, not on every scroll
     * callback.
     */
    private boolean collapsed;
    private int actionBarHeight;
    /**
     * Last translation applied; setCurrentTranslationY clamps it to no less than the negative
     * collapsible distance.
     */
    private int currentTranslationY;

    /**
     * "social-feed" takes the avatar from socialAvatarUrl and "info" drops the date flag;
     * bindHeader calls equals on it, so it must not be null.
     */
    private String layoutType;
    private String socialAvatarUrl;

    private AlphaForegroundSpan titleSpan;
    /**
     * Package-private for TitleSpanUpdater; null when the entity has no title.
     */
    SpannableString titleText;

    private List<LnsActionHandler> actions;

    private final RectF firstRect = new RectF();
    private final RectF secondRect = new RectF();

    private boolean titleHidden = false;

    /**
     * Kept in a field because Picasso holds Target instances weakly; a target with no other strong
     * reference could be collected before the avatar arrives.
     */
    private Target avatarTarget = new AvatarTarget(this);

    public LnsHeaderView(final Context context) {
        this(context, null);
    }

    public LnsHeaderView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LnsHeaderView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * The steps after the assignments rebuild the title span and animators, the header texts and
     * images, the action rows and the theme colours; theme must not be null because initTitleSpan
     * and applyTheme read it.
     */
    public void bind(final DesignTheme theme, final LnsEntity entity, final List<LnsActionHandler> actions, ActionBar actionBar, String layoutType, String socialAvatarUrl) {
        this.theme = theme;
        this.entity = entity;
        this.actions = actions;
        this.actionBar = actionBar;
        this.layoutType = layoutType;
        this.socialAvatarUrl = socialAvatarUrl;

        initTitleSpan();

        bindHeader();
        bindActions();
        // Runs after bindActions so that applyTextColor also recolours the action views just
        // added.
        applyTheme();
    }

    private void initViews(final Context context) {
        this.currentTranslationY = 0;
        inflater = LayoutInflater.from(context);
        // Inflates straight into this view, so the views looked up below become its direct
        // children.
        inflater.inflate(R.layout.widget_lns_header, this);

        titleView = (TextView) findViewById(R.id.textview_lns_details_header_title);
        descriptionView = (SubtitableTextView) findViewById(R.id.textview_lns_details_header_descriptions);
        avatarView = (ImageView) findViewById(R.id.imageview_lns_details_header_title);
        headerImageView = (ParallaxImageView) findViewById(R.id.imageview_lns_details_header_image);
        actionsContainer = (ViewGroup) findViewById(R.id.layout_lns_details_actions);

        // The header starts expanded with the title hidden, matching a zero ratio and a
        // transparent title span.
        collapsed = false;
        titleHidden = true;

        actionBarHeight = context.getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);

        createAnimators();
    }

    /**
     * Forward runs the ratio from 0 to 1 on collapse and reverse from 1 to 0 on expand; since both
     * have fixed start values, an expand after a collapse cancelled at 0.4 first jumps to 1.
     */
    private void createAnimators() {
        reverseRatioAnimator = ObjectAnimator.ofFloat(this, RATIO_PROPERTY, 1f, 0f);
        reverseRatioAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        reverseRatioAnimator.setInterpolator(new DecelerateInterpolator());
        forwardRatioAnimator = ObjectAnimator.ofFloat(this, RATIO_PROPERTY, 0f, 1f);
        forwardRatioAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
        forwardRatioAnimator.setInterpolator(new DecelerateInterpolator());
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    /**
     * Rejecting params that aren't MarginLayoutParams makes ViewGroup convert them through
     * generateLayoutParams when a child is added.
     */
    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return super.checkLayoutParams(p) && p instanceof MarginLayoutParams;
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged(this, oldw, oldh, w, h);
        }
    }

    public LnsHeaderSizeListener getOnSizeChangedInterface() {
        return sizeChangeListener;
    }

    public void setOnSizeChangedInterface(final LnsHeaderSizeListener sizeChangedInterface) {
        this.sizeChangeListener = sizeChangedInterface;
    }

    /**
     * An empty or null title sets GONE, which removes the title from measure, layout and draw.
     */
    private void bindTitle() {
        final String title = entity.getTitle();
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(title);
            titleView.setVisibility(VISIBLE);
        }
    }

    /**
     * Joins the description, the second description and the formatted date range, one per line,
     * skipping empty ones; for description "A" and dates "B" the builder holds "A\nB\n", which is
     * trimmed to "A\nB". An empty result hides the view.
     */
    private void bindDescription() {
        final StringBuilder stringBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(entity.getDescription())) {
            stringBuilder.append(entity.getDescription()).append('\n');
        }

        if (!TextUtils.isEmpty(entity.getDescription2())) {
            stringBuilder.append(entity.getDescription2()).append('\n');
        }

        // Flag 2 is passed unless layoutType is "info"; an empty formatted range adds no line.
        final String dates = new DateRangeFormatter()
                .setTimeZone(Application.getInstance().getEventTimeZone())
                .setFlags(shouldShowDates() ? 2 : 0)
                .build()
                .format(entity.getStartDate(), entity.getEndDate());

        if (!TextUtils.isEmpty(dates)) {
            stringBuilder.append(dates).append('\n');
        }

        // Every appended part ends in '\n', so this drops the trailing newline only.
        if (stringBuilder.length() > 0) {
            stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        }

        if (stringBuilder.length() == 0) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setTexts(null, stringBuilder.toString());
            descriptionView.setVisibility(VISIBLE);
        }

    }

    private boolean shouldShowDates() {
        return !"info".equals(layoutType);
    }

    /**
     * Add all necessary View in order to display all actions.
     *
     * @param actionRowsToAdd action row, straightly related to the number of action we want to display.
     */
    private void addActionRows(final int actionRowsToAdd) {
        // Rows are appended after any existing children, which is why bindActions clears the
        // container first; a count of zero or less adds nothing.
        for (int i = actionRowsToAdd; i > 0; i--) {
            final LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            linearLayout.setGravity(Gravity.CENTER_VERTICAL);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            actionsContainer.addView(linearLayout);
        }
    }

    /**
     * Inflating with the row as parent but unattached gives the view LinearLayout params, which
     * bindActions then casts and edits before adding it.
     */
    private TextView createActionView(final ViewGroup parent) {
        return (TextView) inflater.inflate(R.layout.widget_textview_lns_details_action, parent, false);
    }

    /**
     * Returns the last measured height, so it is only meaningful after a measure pass.
     */
    public int getActionsHeight() {
        return actionsContainer.getMeasuredHeight();
    }

    /**
     * Needs bind to have set theme and actionBar; the header and action bar backgrounds both take
     * the theme's second action bar colour.
     */
    public void applyTheme() {
        titleView.setTextColor(theme.getIconColor());
        descriptionView.setTextColor(theme.getIconColor());
        backgroundDrawable = new ColorDrawable(theme.getActionBarColor2());
        setBackgroundColor(theme.getActionBarColor2());

        applyTextColor(actionsContainer);

        actionBar.setBackgroundDrawable(new ColorDrawable(theme.getActionBarColor2()));
    }

    /**
     * Walks the view tree depth-first and recolours each TextView it reaches.
     */
    private void applyTextColor(final View view) {
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(theme.getIconColor());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                applyTextColor(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    public void bindActions() {
        actionsContainer.removeAllViews();

        if (CollectionUtils.isEmpty(actions)) {
            actionsContainer.setVisibility(View.GONE);

        } else {
            actionsContainer.setVisibility(View.VISIBLE);

            final int maxActionsPerLine = getResources().getInteger(R.integer.lns_details_header_max_actions_per_line);
            // Rows are rounded up: with 4 actions and 3 per line, ceil(4 / 3) gives 2 rows.
            final int rowsNumber = (int) Math.ceil((float) (actions.size()) / (float) maxActionsPerLine);
            // Before each action is placed, this holds the number of actions that follow it.
            int remainingActions = actions.size() - 1;
            int rowIndex = 0;
            int actionIndex = 0;

            addActionRows(rowsNumber);
            final int margin = getResources().getDimensionPixelSize(R.dimen.lns_details_header_action_margin) * 2;

            for (final LnsActionHandler action : actions) {
                // A new row starts when the current one is full, or when the second-to-last row
                // already holds one fewer than the maximum and only this action and one more
                // remain, so the last row gets two views instead of one. With 3 per line and 4
                // actions, actions 0 and 1 fill the first row; at action 2 the index is 2, one
                // action remains and the row is 0, the second to last, so actions 2 and 3 share
                // the second row.
                if (actionIndex == (maxActionsPerLine)
                        || ((actionIndex == (maxActionsPerLine - 1)
                        && (remainingActions) == 1
                        && rowIndex == (rowsNumber - 2)))) {
                    actionIndex = 0;
                    rowIndex++;
                }

                // The rows for these indices were created by addActionRows above.
                final ViewGroup parent = (ViewGroup) actionsContainer.getChildAt(rowIndex);
                final TextView actionTextView = createActionView(parent);

                if (theme != null) {
                    actionTextView.setTextColor(theme.getIconColor());
                }

                // Between neighbours, half of the doubled margin goes on the right of the previous
                // view and half on the left of this one; with a 4px dimension, margin is 8 and the
                // gap between them is 4 + 4 = 8.
                if (actionIndex != 0) {
                    final LinearLayout.LayoutParams paramsPrevious = (LinearLayout.LayoutParams) parent.getChildAt(parent.getChildCount() - 1).getLayoutParams();
                    final LinearLayout.LayoutParams paramsCurrent = (LinearLayout.LayoutParams) actionTextView.getLayoutParams();
                    paramsPrevious.rightMargin = margin / 2;
                    paramsCurrent.leftMargin = margin / 2;
                }

                parent.addView(actionTextView);

                // The icon is loaded into the view cast to a Picasso Target, so the inflated
                // action view must implement Target; an empty icon makes no request.
                if (!TextUtils.isEmpty(action.getAction().getIcon())) {
                    ImageLoader.getPicasso(getContext())
                            .load(action.getAction().getIcon())
                            .into((Target) actionTextView);
                }

                action.bindView(actionTextView);

                remainingActions--;
                actionIndex++;
            }
        }
    }

    /**
     * For a titled entity, the title is wrapped in a SpannableString carrying titleSpan, and
     * fade-in and fade-out animators of the span's alpha are built; with one value given, each
     * runs from the span's current alpha to 1 or 0. With no title, titleText becomes null and no
     * animators are built.
     */
    private void createTitleAnimators() {
        if (TextUtils.isEmpty(entity.getTitle())) {
            titleText = null;
        } else {
            titleText = new SpannableString(entity.getTitle());
            titleText.setSpan(titleSpan, 0, titleText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            titleFadeInAnimator = ObjectAnimator.ofFloat(titleSpan, AlphaForegroundSpan.ALPHA, 1f);
            titleFadeInAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            titleFadeInAnimator.setInterpolator(new LinearInterpolator());
            // Each fade-in frame passes titleText to the action bar again, so the span's changing
            // alpha reaches the displayed title.
            titleFadeInAnimator.addUpdateListener(new TitleSpanUpdater(this));

            titleFadeOutAnimator = ObjectAnimator.ofFloat(titleSpan, AlphaForegroundSpan.ALPHA, 0f);
            titleFadeOutAnimator.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
            titleFadeOutAnimator.setInterpolator(new LinearInterpolator());
            // Each fade-out frame blanks the action bar title, so the title is gone from the first
            // frame of the fade-out.
            titleFadeOutAnimator.addUpdateListener(new ClearTitleUpdater(this));
        }
    }

    private void initTitleSpan() {
        // The span takes the theme's icon colour and starts fully transparent, so a newly built
        // title first appears through the fade-in.
        titleSpan = new AlphaForegroundSpan(theme.getIconColor());
        titleSpan.setAlpha(0f);

        createTitleAnimators();
    }

    private void bindHeader() {
        bindTitle();
        bindDescription();

        // The header image has no target and no size, so loadImage fits it to the view and shows
        // it as a backdrop.
        loadImage(headerImageView, entity.getHeaderImage(), null, null, -1, true);

        if (layoutType.equals("social-feed")) {
            // The avatar goes through avatarTarget, resized to the square avatar dimension.
            loadImage(avatarView, socialAvatarUrl, avatarTarget, null, getResources().getDimensionPixelSize(R.dimen.lns_details_header_avatar), false);
        } else {
            loadImage(avatarView, entity.getIcon(), avatarTarget, null, getResources().getDimensionPixelSize(R.dimen.lns_details_header_avatar), false);
        }
    }

    /**
     * An empty url sets GONE. Otherwise a positive size gives a square resize with center crop;
     * with no size and no target the image is fitted to the view. Backdrops are shown at once,
     * while other views that were GONE become INVISIBLE, so they take up space during the load
     * until a target shows them.
     */
    private void loadImage(final ImageView target, final String url, final Target iconTarget, final Animator animator, final int imageSize, final boolean isBackdrop) {
        if (TextUtils.isEmpty(url)) {
            target.setVisibility(View.GONE);
        } else {
            if (animator != null) {
                animator.start();
            }

            final RequestCreator requestCreator = ImageLoader.load(getContext(), url);

            if (imageSize > 0) {
                requestCreator.resize(imageSize, imageSize).centerCrop();
            } else if (iconTarget == null) {
                // Fit is applied only when loading into the view itself, because Picasso cannot
                // use fit with a Target.
                requestCreator.fit().centerCrop();
            }

            if (iconTarget != null) {
                requestCreator.into(iconTarget);
            } else {
                requestCreator.into(target);
            }

            if (isBackdrop) {
                target.setVisibility(View.VISIBLE);

            } else if (target.getVisibility() == View.GONE) {
                target.setVisibility(View.INVISIBLE);
            }
        }
    }

    public LnsEntity getEntity() {
        return entity;
    }

    /**
     * actionType must not be null, since equals is called on it; with no actions bound, nothing
     * happens.
     */
    public void refreshActionsOfType(final String actionType) {
        if (actions != null) {
            for (final LnsActionHandler action : actions) {
                if (actionType.equals(action.getAction().getType())) {
                    action.updateView();
                }
            }
        }
    }

    public void collapse() {
        if (!collapsed) {
            collapsed = true;
            reverseRatioAnimator.cancel();
            forwardRatioAnimator.start();
        }
    }

    public void expand() {
        if (collapsed) {
            collapsed = false;
            forwardRatioAnimator.cancel();
            reverseRatioAnimator.start();
        }
    }

    // Title animators exist only when the entity has a title
    private void showTitle() {
        if (titleHidden && titleFadeInAnimator != null) {
            titleHidden = false;
            titleFadeOutAnimator.cancel();
            titleFadeInAnimator.start();
        }
    }

    private void hideTitle() {
        if (!titleHidden && titleFadeOutAnimator != null) {
            titleHidden = true;
            titleFadeInAnimator.cancel();
            titleFadeOutAnimator.start();
        }
    }

    private int getImageHeaderHeight() {
        return headerImageView.getVisibility() == View.GONE ? 0 : headerImageView.getHeight();
    }

    @TargetApi(11)
    public void setCurrentTranslationY(int translationY) {
        // Most negative translation allowed, which leaves a strip as tall as the actions container
        // on screen: for a header 600 high with 100px of actions, delta is -500 and a request for
        // -700 is clamped to -500.
        int delta = -(getMeasuredHeight() - actionsContainer.getMeasuredHeight());
        this.currentTranslationY = Math.max(translationY, delta);
        headerImageView.setCurrentTranslation(this.currentTranslationY);

        // Collapses once the whole header image has scrolled above the top: with a 300px image, a
        // translation of -320 collapses and shows the title, while -200 expands and hides it.
        if (getImageHeaderHeight() + this.currentTranslationY < 0) {
            collapse();

            if (headerImageView.getVisibility() == View.GONE && this.currentTranslationY >= 0) {
                hideTitle();
            } else {
                showTitle();
            }
        } else {
            expand();
            hideTitle();
        }

        // Without translation support, the view is moved by a top margin instead, which assumes a
        // FrameLayout parent, and the parent lays out again.
        if (DeviceUtils.supportsTranslation()) {
            setTranslationY(this.currentTranslationY);
            invalidate();
        } else {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
            params.gravity = Gravity.TOP;
            params.topMargin = this.currentTranslationY;
            getParent().requestLayout();
        }

        // Elevation grows with the share of the collapsible distance already scrolled: with delta
        // -500 and a translation of -250, it is 250 / 500 of smallSpacing. The check avoids
        // dividing by zero, for example before measure, when both heights are 0.
        if (delta != 0) {
            ViewCompat.setElevation(this, (float) -this.currentTranslationY / -delta * smallSpacing);
        }
    }

    public float getCurrentRatio() {
        return currentRatio;
    }

    /**
     * Called by RatioProperty on each animation frame; invalidating makes the view redraw with the
     * new ratio.
     */
    public void setCurrentRatio(final float currentRatio) {
        this.currentRatio = currentRatio;
        invalidate();
    }

    /**
     * Width is taken from the spec whatever its mode. Height is padding, plus the image, plus the
     * taller of the avatar block and the title and description block, plus the actions with their
     * margins. With a header image the avatar adds no height, because onLayout makes it overlap
     * the bottom of the image. Without an image, the avatar's full height with margins counts, and
     * the description is narrowed to the width beside it.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int width = MeasureSpec.getSize(widthMeasureSpec);

        int avatarBottomMargin = 0;
        int titleHeight = 0;
        int height = getPaddingTop() + getPaddingBottom();

        if (entity == null) {
            setMeasuredDimension(width, 0);

        } else {
            int usedWidth = width;
            int descriptionWidth = width;

            if (headerImageView.getVisibility() != View.GONE) {
                measureChild(headerImageView, widthMeasureSpec, heightMeasureSpec);
                height += headerImageView.getMeasuredHeight();
            }

            if (avatarView.getVisibility() != GONE) {
                final MarginLayoutParams margin = (MarginLayoutParams) avatarView.getLayoutParams();

                measureChild(avatarView, widthMeasureSpec, heightMeasureSpec);
                // For a 400px width and a 48px avatar with 8px side margins, 336px is left beside
                // the avatar for the title.
                usedWidth -= (avatarView.getMeasuredWidth() + margin.leftMargin + margin.rightMargin);

                if (headerImageView.getVisibility() == View.GONE) {
                    avatarBottomMargin += (avatarView.getMeasuredHeight() + margin.topMargin + margin.bottomMargin);
                    descriptionWidth = usedWidth;
                } else {
                    avatarBottomMargin = 0;
                }
            }

            if (titleView.getVisibility() != GONE) {
                final MarginLayoutParams margin = (MarginLayoutParams) titleView.getLayoutParams();
                // AT_MOST lets the title wrap within the width left beside the avatar.
                measureChild(titleView, MeasureSpec.makeMeasureSpec(usedWidth - margin.leftMargin - margin.rightMargin, MeasureSpec.AT_MOST), heightMeasureSpec);
                titleHeight = titleView.getMeasuredHeight() + margin.topMargin + margin.bottomMargin;
                // An extra 8dp of space below the title is added only when nothing follows it.
                if (descriptionView.getVisibility() == GONE && actionsContainer.getVisibility() == GONE)
                    titleHeight += DisplayUtils.dpToPx(8);
            }

            if (descriptionView.getVisibility() != GONE) {
                final MarginLayoutParams margin = (MarginLayoutParams) descriptionView.getLayoutParams();
                measureChild(descriptionView, MeasureSpec.makeMeasureSpec(descriptionWidth - margin.leftMargin - margin.rightMargin, MeasureSpec.AT_MOST), heightMeasureSpec);
                titleHeight += (descriptionView.getMeasuredHeight() + margin.topMargin + margin.bottomMargin);
                if (actionsContainer.getVisibility() == GONE)
                    titleHeight += DisplayUtils.dpToPx(8);
            }

            height += Math.max(avatarBottomMargin, titleHeight);

            if (actionsContainer.getVisibility() != GONE) {
                final MarginLayoutParams margin = (MarginLayoutParams) actionsContainer.getLayoutParams();

                measureChild(actionsContainer, widthMeasureSpec, heightMeasureSpec);
                height += (actionsContainer.getMeasuredHeight() + margin.topMargin + margin.bottomMargin);
            }

            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
        // Children are laid out on every pass, since their sizes can change without this view's bounds changing.
        int y = 0;

        if (headerImageView.getVisibility() != GONE) {
            headerImageView.layout(left, 0, right, headerImageView.getMeasuredHeight());
            y += headerImageView.getMeasuredHeight();
        }

        int xTitle = left;
        int xDescr = left;
        if (avatarView.getVisibility() != GONE) {
            final MarginLayoutParams margin = (MarginLayoutParams) avatarView.getLayoutParams();

            final int x = margin.leftMargin;
            xDescr = (x + avatarView.getMeasuredWidth());

            int topMargin = margin.topMargin + y;
            if (headerImageView.getVisibility() != GONE) {
                int startY = y;

                final int titleHeight = titleView.getMeasuredHeight();
                final MarginLayoutParams marginTitle = (MarginLayoutParams) titleView.getLayoutParams();

                // A title shorter than the avatar aligns the avatar's bottom with the title's
                // bottom, so the avatar rises over the image. With y = 300, an 80px avatar and a
                // 40px title, startY is 260 and both end at 340 plus the title's top margin.
                // Otherwise the avatar is centred against the title.
                if (titleHeight < avatarView.getMeasuredHeight()) {
                    startY = y - (avatarView.getMeasuredHeight()) + titleHeight;
                } else {
                    startY += ((titleHeight - avatarView.getMeasuredHeight()) / 2);
                }

                topMargin = startY + marginTitle.topMargin;

            }
            avatarView.layout(x, topMargin, xDescr, topMargin + avatarView.getMeasuredHeight());

            // The title always sits right of the avatar; the description only when there is no header image
            xTitle = xDescr;
            if (headerImageView.getVisibility() != GONE) {
                xDescr = left;
            }

        }

        if (titleView.getVisibility() != GONE) {
            final MarginLayoutParams margin = (MarginLayoutParams) titleView.getLayoutParams();
            titleView.layout(xTitle + margin.leftMargin, y + margin.topMargin, xTitle + margin.leftMargin + titleView.getMeasuredWidth(), margin.topMargin + y + titleView.getMeasuredHeight());
            // getHeight already reflects the layout call just made.
            y += titleView.getHeight() + margin.topMargin + margin.bottomMargin;
        }

        if (descriptionView.getVisibility() != GONE) {
            final MarginLayoutParams margin = (MarginLayoutParams) descriptionView.getLayoutParams();
            descriptionView.layout(xDescr + margin.leftMargin, y + margin.topMargin, xDescr + margin.leftMargin + descriptionView.getMeasuredWidth(), margin.topMargin + y + descriptionView.getMeasuredHeight());
            y += descriptionView.getHeight() + margin.topMargin + margin.bottomMargin;
        }

        if (actionsContainer.getVisibility() != GONE) {
            final MarginLayoutParams margin = (MarginLayoutParams) actionsContainer.getLayoutParams();
            // The actions are anchored to the bottom edge rather than placed at y, in the bottom
            // strip that the clamp in setCurrentTranslationY leaves on screen.
            actionsContainer.layout(margin.leftMargin + left, getMeasuredHeight() - margin.bottomMargin - actionsContainer.getMeasuredHeight(), margin.rightMargin + right, getMeasuredHeight() - margin.bottomMargin);
        }

    }

    @Override
    protected void dispatchDraw(final Canvas canvas) {
        if (entity != null) {
            long time = getDrawingTime();

            if (headerImageView.getVisibility() != GONE) {
                drawChild(canvas, headerImageView, time);
            }

            if (titleView.getVisibility() != GONE) {
                drawChild(canvas, titleView, time);
            }

            if (descriptionView.getVisibility() != GONE) {
                drawChild(canvas, descriptionView, time);
            }

            if (actionsContainer.getVisibility() != GONE) {
                drawChild(canvas, actionsContainer, time);
            }

            // The avatar is drawn last so that it sits on top of the header image it overlaps.
            if (avatarView.getVisibility() != GONE) {
                drawChild(canvas, avatarView, time);
            }
        }
    }

}
