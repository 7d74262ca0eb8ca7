/*
 * Fills a recycled NoteCardView with the written notes of the owning StaggeredGridViewAdapter and
 * turns the card's clicks into event objects. Three listeners are created once per adapter
 * instance, and every card it binds shares them. Each listener hands a new object to
 * EventBus.a().c: selecting a note gives a WrittenNoteEvent that holds it, a new-note click gives
 * NewWrittenNoteEvent, and a click on the card gives WrittenNoteClickEvent.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.NewNoteClickListener;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.common.ui.views.notes.WrittenNoteClickListener;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsWrittenNote;

/**
 * Bind written notes data on the StaggeredGridView
 */
@DelegateAdapterType(type = "write", viewType = ViewType.WRITTEN_NOTE)
public class WrittenNotesDelegateAdapter implements DelegateAdapter<Void> {

    private WrittenNoteClickListener mOnWrittenNoteClickListener = new WrittenNoteClickListener() {
        @Override
        public void onWrittenNoteSelected(MvLnsWrittenNote written) {
            EventBus.a().c(new WrittenNoteEvent(written));
        }
    };


    private NewNoteClickListener mOnNewClickListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClicked() {
            EventBus.a().c(new NewWrittenNoteEvent());
        }
    };


    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.a().c(new WrittenNoteClickEvent());
        }
    };


    @Override
    public View getView(DelegateAdapterDispatcher item, View convertView, ViewGroup container,
            LayoutInflater mInflater, Void extra,
            String data, int position) {
        // Only a convertView that is already a NoteCardView gets filled. This method never
        // inflates, so a null or other view is returned unchanged.
        if (convertView instanceof NoteCardView) {
            NoteCardView view = (NoteCardView) convertView;
            // The dispatcher must be a StaggeredGridViewAdapter or the cast throws. The selection
            // listener is passed together with the list instead of through its own setter.
            view.setWrittenNotes(((StaggeredGridViewAdapter) item).getWrittenNotesList(), mOnWrittenNoteClickListener);

            view.setOnNewClickListener(mOnNewClickListener);
            view.setOnClickListener(mOnGlobalClickListener);

            convertView = view;
        }

        return convertView;

    }
}
