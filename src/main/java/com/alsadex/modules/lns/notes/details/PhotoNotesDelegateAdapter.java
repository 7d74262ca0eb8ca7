/*
 * Supplies the photo note card. It reuses the given view when that view is a NoteCardView and
 * otherwise inflates widget_notecard, then fills the card with the photos held by the dispatching
 * StaggeredGridViewAdapter. Its listeners post EventBus events: CameraNoteClickEvent for the
 * new-note action, PhotoNoteClickEvent for a click on the card, and a PhotoNoteEvent carrying the
 * selected photo note.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.NewNoteClickListener;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.common.ui.views.notes.PhotoNoteClickListener;
import com.alsadex.jfhod.R;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsPhotoNote;

@DelegateAdapterType(type = "photo", viewType = ViewType.PHOTO_NOTE)
public class PhotoNotesDelegateAdapter implements DelegateAdapter<Void> {

    private NewNoteClickListener mOnNewClickListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClicked() {
            EventBus.a().c(new CameraNoteClickEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.a().c(new PhotoNoteClickEvent());
        }
    };

    private PhotoNoteClickListener mOnPhotoClickListener = new PhotoNoteClickListener() {
        @Override
        public void onPhotoNoteSelected(MvLnsPhotoNote photoNote) {
            EventBus.a().c(new PhotoNoteEvent(photoNote));
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View view, ViewGroup parent, LayoutInflater inflater, Void item, String tag, int position) {
        View v;
        // instanceof is already false for null, so any view that is not a NoteCardView is replaced
        // by a fresh inflation. That inflation uses parent for layout parameters but does not
        // attach the view to it.
        if (view == null || !(view instanceof NoteCardView)) {
            v = inflater.inflate(R.layout.widget_notecard, parent, false);
        } else {
            v = view;
        }
        // Checked again because the inflated root is a NoteCardView only if the layout declares
        // one; if it is not, the view is returned unbound.
        if (v instanceof NoteCardView) {
            NoteCardView card = (NoteCardView) v;
            card.setPhotos(((StaggeredGridViewAdapter) dispatcher).getPhotosList());
            card.setOnNewClickListener(mOnNewClickListener);
            card.setOnClickListener(mOnGlobalClickListener);
            card.setOnPhotoNoteClickListener(mOnPhotoClickListener);
        }
        return v;
    }
}
