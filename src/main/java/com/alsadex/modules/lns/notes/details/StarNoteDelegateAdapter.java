/*
 * Binds the star note view. When the given view is a Note5View, it receives the note from the
 * dispatching StaggeredGridViewAdapter and a click listener; any other view is returned unchanged.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.Note5View;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;

@DelegateAdapterType(type = "star", viewType = ViewType.STAR_NOTE)
public class StarNoteDelegateAdapter implements DelegateAdapter<Void> {

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each click posts a new Note5ViewHolder wrapping the clicked view, so subscribers
            // receive the view that was tapped.
            EventBus.a().c(new Note5ViewHolder(v));
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View view, ViewGroup parent, LayoutInflater inflater, Void item, String tag, int position) {
        if (view instanceof Note5View) {
            Note5View note5View = (Note5View) view;
            note5View.setNote(((StaggeredGridViewAdapter) dispatcher).getNote5());
            note5View.setOnClickListener(mOnGlobalClickListener);
        }
        return view;
    }
}
