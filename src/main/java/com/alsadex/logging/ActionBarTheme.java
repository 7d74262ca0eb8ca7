package com.alsadex.logging;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Target;
import com.alsadex.Application;
import com.alsadex.eventinit.CachedSingleton;
import com.alsadex.jfhod.R;

/**
 * Base action bar theme with a flat resource colour, light styling and no gradient or subtitle.
 * Subclasses override the hooks to change these.
 */
public class ActionBarTheme extends CachedSingleton {

    // Singleton
    private static ActionBarTheme instance = null;

    // Constructor
    protected ActionBarTheme() {
    }

    protected boolean hasGradient() {
        return false;
    }

    protected int[] getGradientColors() {
        return null;
    }

    // getter
    protected int getActionBarColor() {
        return Application.getInstance().getResources().getColor(R.color.actionbar_background);
    }

    public Drawable getBackground() {
        Drawable background = null;

        // With a gradient, getGradientColors must be overridden to return colours, because the
        // default null is passed to GradientDrawable.
        if (hasGradient()) {
            background = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, getGradientColors());
            ((GradientDrawable) background).setDither(true);
        } else {
            // A new drawable is built on each call, so callers never share one instance.
            background = new ColorDrawable(getActionBarColor());
        }

        return background;
    }

    public String getSubtitle() {
        return "";
    }

    /**
     * Applies the general background to the view
     */
    public void applyBackground(View view, Context context, Target imageTarget) {
        // The imageTarget parameter is not used here; subclasses can use it to load remote images.
        setViewBackground(view, new ColorDrawable(context.getResources().getColor(
                R.color.holo_light)));

    }

    /**
     * Helper to set the drawable of a View in function of its class:
     * as image on an ImageView, as background on any other view
     * 
     * @param view : the view to apply the drawable
     * @param drawable : the drawable to apply
     */
    protected void setViewBackground(View view, Drawable drawable) {
        // ImageViews take the drawable as their image, so existing background styling is kept.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public int[] getSecondaryColors() {
        return null;
    }

    public int getTextColor() {
        return Color.BLACK;
    }

    public boolean isLightTheme() {
        return true;
    }

    public int getIconColor() {
        return Color.WHITE;
    }

    /**
     * Reset the singleton
     */
    public static void resetInstance() {
        instance = null;
    }
}
