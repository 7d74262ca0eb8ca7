/*
 * Shows up to three action handlers as buttons in a horizontal bar, using three child text views
 * that are looked up after inflation. Both setActions and onFinishInflate go through
 * refreshActions, which does nothing until those children exist, so actions may be set before or
 * after inflation. setValues supplies the colour scheme used for the background and for each bound
 * action's text colour. triggerActionsOfType asks matching handlers to update their views.
 */
package com.alsadex.modules.lns.details.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;

import com.alsadex.HomeBarStyleables;
import com.alsadex.common.ui.views.textviews.TargetTextView;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.jfhod.R;
import com.alsadex.modules.lns.details.actions.LnsActionHandler;
import com.alsadex.utils.CollectionUtils;

import java.util.List;

public class BottomBarView extends LinearLayout {

    /**
     * These three slots are filled in onFinishInflate and stay null before then.
     */
    private TargetTextView action1View;
    private TargetTextView action2View;
    private TargetTextView action3View;

    private List<LnsActionHandler> actions;

    /**
     * Becomes true once the child views are found; it keeps refreshActions from touching null
     * views.
     */
    private boolean ready = false;
    private DesignTheme colorScheme;

    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.toolbarStyle);
    }

    public BottomBarView(Context context, AttributeSet attrs, int defStyle) {
        // The context must be themed before the superclass constructor runs, so the wrapping
        // happens in a static helper called inside the super call.
        super(resolveThemedContext(context, attrs, defStyle), attrs, defStyle);
        initLayout(getContext());
    }

    // Wraps the context in the theme given by the first BottomBarView attribute, if one is set.
    private static Context resolveThemedContext(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, HomeBarStyleables.BottomBarView, defStyle, 0);
        int styleRes = a.getResourceId(0, 0);
        if (styleRes != 0) {
            context = new ContextThemeWrapper(context, styleRes);
        }
        a.recycle();
        return context;
    }


    public void setActions(List<LnsActionHandler> actions) {
        this.actions = actions;
        refreshActions();
    }

    private void initLayout(Context context) {
        setOrientation(HORIZONTAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        action1View = (TargetTextView) findViewById(R.id.bottom_bar_action1);
        action2View = (TargetTextView) findViewById(R.id.bottom_bar_action2);
        action3View = (TargetTextView) findViewById(R.id.bottom_bar_action3);

        // All slots start hidden, and bindAction shows only those whose handler is non-null.
        action1View.setVisibility(View.GONE);
        action2View.setVisibility(View.GONE);
        action3View.setVisibility(View.GONE);

        ready = true;
        refreshActions();
    }

    public void setValues(DesignTheme colorScheme){
        this.colorScheme = colorScheme;
        setBackgroundColor(colorScheme.getActionBarColor2());
    }

    private void refreshActions() {
        if (!ready ){
            return;
        }

        // A null or empty list hides the whole bar. With two actions, the first two slots are
        // bound and the third stays hidden.
        if (CollectionUtils.isNullOrEmpty(actions)){
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            if (actions.size() >= 1) {
                bindAction(actions.get(0), action1View);
            }

            if (actions.size() >= 2) {
                bindAction(actions.get(1), action2View);
            }

            if (actions.size() >= 3) {
                bindAction(actions.get(2), action3View);
            }
        }
    }

    /**
     * This reads colorScheme, so setValues must be called before a non-null action is bound.
     */
    private void bindAction(LnsActionHandler action, TargetTextView targetTextView) {
        if (action == null) {
            targetTextView.setVisibility(View.GONE);
        } else {
            targetTextView.setVisibility(View.VISIBLE);
            targetTextView.setTextColor(colorScheme.getIconColor());
            action.bindView(targetTextView);
        }
    }

    public void triggerActionsOfType(String actionType) {
        if (actions == null){
            return;
        }

        // Every handler whose action type matches is updated, so one call may refresh several
        // views; actionType must be non-null when the list has entries.
        for (LnsActionHandler action : actions) {

            if (actionType.equals(action.getAction().getType())) {
                action.updateView();
            }
        }
    }
}
