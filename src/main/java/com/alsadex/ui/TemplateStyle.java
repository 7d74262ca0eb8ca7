/*
 * Picks the home menu's font from the design, falling back from the menu font to the default font.
 */
package com.alsadex.ui;

import android.text.TextUtils;

import com.alsadex.models.AuthDesignProfile;
import com.alsadex.models.Design;
import com.alsadex.models.MenuTemplate;

/**
 * Style of the home menu built from the event's design, menu template and profile design.
 */
public class TemplateStyle {

    private final Design design;

    public TemplateStyle(Design design, MenuTemplate menuTemplate, AuthDesignProfile authProfile) {
        this.design = design;
    }

    /**
     * Asset path of the menu font (the file name the design gives), or of the default font when
     * the menu has none; null when the design names neither.
     */
    public String getFontPath() {
        if (design == null) {
            return null;
        }
        // Example: menu font "" and default "a.ttf" give "a.ttf"; a menu font that is not empty
        // always wins.
        String font = !TextUtils.isEmpty(design.getMenuFont()) ? design.getMenuFont() : design.getDefaultFont();
        // An empty default becomes null, so callers only have to test for null.
        return TextUtils.isEmpty(font) ? null : font;
    }
}
