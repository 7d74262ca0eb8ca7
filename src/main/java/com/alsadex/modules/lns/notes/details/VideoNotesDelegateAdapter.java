/*
 * Fills a recycled NoteCardView with the video notes of the owning StaggeredGridViewAdapter and
 * turns the card's clicks into event objects. Three listeners are created once per adapter
 * instance, and every card it binds shares them. Each listener hands a new object to
 * EventBus.a().c: a new-note click gives NewVideoNoteEvent, a click on the card gives
 * VideoNoteClickEvent, and selecting a video gives a VideoNoteEvent that holds that
 * MvLnsVideoNote.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.NewNoteClickListener;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.common.ui.views.notes.VideoNoteClickListener;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsVideoNote;

/**
 * Bind video notes data on the StaggeredGridView
 */
@DelegateAdapterType(type = "movie", viewType = ViewType.VIDEO_NOTE)
public class VideoNotesDelegateAdapter implements DelegateAdapter<Void> {

    private NewNoteClickListener mOnNewClickListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClicked() {
            EventBus.a().c(new NewVideoNoteEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.a().c(new VideoNoteClickEvent());
        }
    };

    private VideoNoteClickListener mOnVideoClickListener = new VideoNoteClickListener() {
        @Override
        public void onVideoNoteSelected(MvLnsVideoNote video) {
            EventBus.a().c(new VideoNoteEvent(video));
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher item, View convertView, ViewGroup container,
            LayoutInflater mInflater, Void extra,
            String data, int position) {
        // Only a convertView that is already a NoteCardView gets filled. The method never inflates
        // anything, so a null or other view comes back unchanged.
        if (convertView instanceof NoteCardView) {
            NoteCardView view = (NoteCardView) convertView;
            // The dispatcher must be a StaggeredGridViewAdapter or this cast throws
            // ClassCastException. The video list is fetched again on every call.
            view.setVideos(((StaggeredGridViewAdapter) item).getVideosList());

            view.setOnNewClickListener(mOnNewClickListener);
            view.setOnClickListener(mOnGlobalClickListener);
            view.setOnVideoNoteClickListener(mOnVideoClickListener);


            convertView = view;
        }

        return convertView;

    }
}
