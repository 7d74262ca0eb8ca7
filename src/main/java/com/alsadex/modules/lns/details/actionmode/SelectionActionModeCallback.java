/*
 * Replaces the action mode menu for a text view with two actions, annotate and highlight. Picking
 * either one sends an AnnotationEvent carrying the text view, the chosen item id and the field.
 */
package com.alsadex.modules.lns.details.actionmode;

import android.annotation.TargetApi;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import com.alsadex.common.events.text.AnnotationEvent;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.LnsField;

@TargetApi(11)
public class SelectionActionModeCallback implements ActionMode.Callback {

    private LnsField field;
    private TextView textView;

    public SelectionActionModeCallback(TextView textView, LnsField lnsField) {
        this.textView = textView;
        this.field = lnsField;
    }


    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.setTitle("");
        // Clearing first removes any items already in the menu, so only these two are offered; ids
        // 0 and 1 are what receivers of the event get.
        menu.clear();
        menu.add(0, 0, 0, R.string.annotate).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 1, 0, R.string.highlight).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false reports that the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case 0:
            case 1:
                EventBus.getDefault().c(new AnnotationEvent(textView, item.getItemId(), field));
                // The mode is finished once the event is handed to the bus, closing the menu; any
                // other id is left unhandled.
                mode.finish();
                return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }
}
