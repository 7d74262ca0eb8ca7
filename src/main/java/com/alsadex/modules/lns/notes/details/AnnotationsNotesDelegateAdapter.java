/*
 * Fills a reused note card with the annotation notes held by the dispatching adapter. Three
 * listeners turn card interactions into EventBus posts: selecting a note posts an
 * AnnotationNoteEvent carrying that note, the new-note action posts StabiloNoteClickEvent, and a
 * click on the card posts AnnotationNoteClickEvent.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.AnnotationNoteClickListener;
import com.alsadex.common.ui.views.notes.NewNoteClickListener;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsAnnotationNote;

/**
 * Renders the annotation notes card. It relies on the dispatcher being
 * StaggeredGridViewAdapter.
 */
@DelegateAdapterType(type = "stabilo", viewType = ViewType.ANNOTATION_NOTE)
public class AnnotationsNotesDelegateAdapter implements DelegateAdapter<Void> {

    /**
     * Created once per adapter, so every card this adapter binds shares these listener instances.
     */
    private AnnotationNoteClickListener mOnWrittenNoteClickListener = new AnnotationNoteClickListener() {
        @Override
        public void onAnnotationNoteSelected(MvLnsAnnotationNote annotationNote) {
            EventBus.a().c(new AnnotationNoteEvent(annotationNote));
        }
    };

    private NewNoteClickListener mOnNewClickListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClicked() {
            EventBus.a().c(new StabiloNoteClickEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.a().c(new AnnotationNoteClickEvent());
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View view, ViewGroup parent, LayoutInflater inflater, Void item, String tag, int position) {
        // Only a view that is already a NoteCardView gets bound. Any other view, including null,
        // is returned unchanged, because this adapter never inflates a layout of its own.
        if (view instanceof NoteCardView) {
            NoteCardView card = (NoteCardView) view;
            card.setAnnotationNotes(((StaggeredGridViewAdapter) dispatcher).getAnnotationsList(), mOnWrittenNoteClickListener);
            card.setOnNewClickListener(mOnNewClickListener);
            card.setOnClickListener(mOnGlobalClickListener);
        }
        return view;
    }
}
