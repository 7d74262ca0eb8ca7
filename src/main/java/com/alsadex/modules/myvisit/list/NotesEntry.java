/*
 * Provides the My Visit entry that opens the visit notes screen, with a notes icon tinted to the
 * theme's text colour and no count.
 */
package com.alsadex.modules.myvisit.list;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import com.alsadex.Application;
import com.alsadex.jfhod.R;
import com.alsadex.home.button.DesignTheme;
import com.alsadex.modules.basic.GEMainActivity;
import com.alsadex.modules.myvisit.notes.MyVisitNotesFragment;
import com.alsadex.utils.DrawableUtils;

public class NotesEntry extends MyVisitEntry {

    private Activity activity;

    public NotesEntry(Activity activity, DesignTheme theme) {
        super(Application.getInstance().getString(R.string.notes),
                Application.getInstance().getString(R.string.visit_desc_notes),
                DrawableUtils.tint(ContextCompat.getDrawable(activity, R.drawable.ic_action_document_holo_dark), theme.getTextColor())
        );
        this.activity = activity;
    }

    /**
     * Adds MyVisitNotesFragment through addFragment rather than addFragmentToFirstLevel; the
     * stored activity must be a GEMainActivity or the cast throws.
     */
    @Override
    public void onSelect() {
        MyVisitNotesFragment fragment = new MyVisitNotesFragment();
        ((GEMainActivity) activity).addFragment(fragment, "visit_notes");
    }
}
