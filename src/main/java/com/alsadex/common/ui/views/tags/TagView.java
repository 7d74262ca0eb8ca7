/*
 * Sets its whole look in code: padding and width cap in dp, a state list background of two rounded
 * rectangles, and a click listener that forwards the view to the tag listener.
 */
package com.alsadex.common.ui.views.tags;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * A short rounded label on one line; it looks darker while selected and tells its listener when
 * tapped.
 */
class TagView extends TextView {

    TagView(Context context, CharSequence text, final OnTagClickListener listener) {
        super(context);
        final float density = context.getResources().getDisplayMetrics().density;
        setText(text);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        // Long text is cut to one line with an ellipsis once it reaches 240dp.
        setMaxWidth((int) (240 * density));
        setPadding((int) (8 * density), (int) (4 * density), (int) (8 * density), (int) (4 * density));
        setTextColor(Color.DKGRAY);
        StateListDrawable background = new StateListDrawable();
        // Order matters: a state list takes the first matching entry, so the selected entry must
        // come before the empty catch-all set.
        background.addState(new int[]{android.R.attr.state_selected}, roundRect(0xFFB0BEC5, density));
        background.addState(new int[0], roundRect(0xFFECEFF1, density));
        setBackgroundDrawable(background);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves the tag clickable but silent.
                if (listener != null) {
                    listener.onTagClick(v);
                }
            }
        });
    }

    private static GradientDrawable roundRect(int color, float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(12 * density);
        return drawable;
    }
}
