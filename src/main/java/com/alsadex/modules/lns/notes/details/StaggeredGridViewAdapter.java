/*
 * Feeds the notes grid: one cell per entry of the fragment's itemTypes, with each cell's view
 * chosen by the dispatcher from that entry's type key among the delegate adapters named in the
 * annotation. Items carry no data of their own (getItem returns null). The getters expose the
 * fragment's current note lists and rating at call time, so reloads in the fragment appear after
 * notifyDataSetChanged.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdaptersClasses;
import com.alsadex.models.MvLns;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.models.MvLnsAudioNote;
import com.alsadex.models.MvLnsPhotoNote;
import com.alsadex.models.MvLnsVideoNote;
import com.alsadex.models.MvLnsWrittenNote;

import java.util.List;

@DelegateAdaptersClasses(delegateAdapters = {PhotoNotesDelegateAdapter.class, VideoNotesDelegateAdapter.class, AudioNotesDelegateAdapter.class, AnnotationsNotesDelegateAdapter.class, WrittenNotesDelegateAdapter.class, StarNoteDelegateAdapter.class})
class StaggeredGridViewAdapter extends DelegateAdapterDispatcher<Void> {

    // Its fields are read directly on every call, never copied.
    private final LnsNotesDetailsFragment fragment;

    public StaggeredGridViewAdapter(LnsNotesDetailsFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        // Zero cells until the fragment has parsed itemTypes.
        int count = 0;
        if (fragment.itemTypes != null) {
            count = fragment.itemTypes.length;
        }

        return count;
    }

    @Override
    public Void getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    protected String getItemViewTypeStr(int position) {
        // The dispatcher uses this key to pick the delegate that builds the cell.
        return fragment.itemTypes[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        if (view instanceof NoteCardView) {
            NoteCardView noteCard = (NoteCardView) view;
            // Hooks every card to the fragment's shared editing listener, so long presses start
            // the fragment's action mode.
            noteCard.setOnEditingModeListener(fragment.editingModeListener);
            // With no action mode open, any leftover selection on a recycled card is cleared.
            if (fragment.actionMode == null) {
                noteCard.clearSelection();
            }
        }

        return view;
    }



    @Override
    protected View getNullView() {
        View view = super.getNullView();
        // Cells with no matching view are hidden.
        view.setVisibility(View.GONE);
        return view;
    }

    public List<MvLnsPhotoNote> getPhotosList() {
        return fragment.photoNotes;
    }

    public List<MvLnsVideoNote> getVideosList() {
        return fragment.videoNotes;
    }

    public List<MvLnsAudioNote> getAudiosList(){
        return fragment.audioNotes;
    }

    public List<MvLnsWrittenNote> getWrittenNotesList(){
        return fragment.writtenNotes;
    }

    public List<MvLnsAnnotationNote> getAnnotationsList(){
        return fragment.annotationNotes;
    }

    // Returns -1 when the entity has no single visit or the visit has no note5 value.
    public int getNote5() {
        final MvLns singleVisit = fragment.getEntity().getSingleVisit();
        int note5Value = -1;
        if(singleVisit != null && singleVisit.getNote5() != null) {
            note5Value = singleVisit.getNote5();
        }
        return note5Value;
    }
}
