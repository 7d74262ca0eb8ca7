/*
 * Opens the notes detail fragment for the current entity by posting a ShowFragmentEvent tagged
 * "lns_notes" to the event bus.
 */
package com.alsadex.modules.lns.details.actions;

import android.widget.TextView;

import com.alsadex.common.events.navigation.ShowFragmentEvent;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.modules.lns.notes.details.LnsNotesDetailsFragment;

public class NotesAction extends LnsActionHandler {

    @Override
    public void execute() {
        final LnsNotesDetailsFragment fragment = LnsNotesDetailsFragment.newInstance(getEntity().getIdModule(),
                getEntity().getId());

        EventBus.getDefault().c(new ShowFragmentEvent(fragment, "lns_notes"));
    }

    @Override
    public int count() {
        return resolveThemeResourceId(R.attr.ic_action_document);
    }

    @Override
    protected void validate() {
        // Only has an effect if a TextView is already bound; when called during create, no view
        // exists yet, and bindView sets the same icon and label later.
        if (getView() != null && getView() instanceof TextView) {
            ((TextView) getView()).setCompoundDrawablesWithIntrinsicBounds(count(), 0, 0, 0);
            ((TextView) getView()).setText(getAction().getName());
        }
    }

    @Override
    protected void parseParams(String json) {
        // nothing to parse
    }

    @Override
    public CharSequence getLabel() {
        return getAction().getName();
    }
}
