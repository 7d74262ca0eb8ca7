/*
 * Data for one card row: an icon, text, an optional image URL and a click action. Items start
 * enabled, and performAction runs the action, doing nothing when it is null.
 */
package com.alsadex.common.cards;

import android.graphics.drawable.Drawable;

import com.alsadex.common.actions.ClickAction;

public class CardItem {

    private boolean enabled;
    private Drawable icon;
    private String text;
    private ClickAction action;


    public boolean isEnabled() {
        return enabled;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    private String imageUrl;

    public CardItem(Drawable icon, String text, ClickAction action) {
        this.icon = icon;
        this.text = text;
        this.action = action;
        this.enabled = true;
    }


    /**
     * A null action is allowed and makes a click do nothing.
     */
    public void performAction() {

        if (action != null) {
            action.execute();
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
