/*
 * Fills a reused note card with the audio notes held by the dispatching adapter, which must be a
 * StaggeredGridViewAdapter or the cast throws ClassCastException. Three listeners turn card
 * interactions into EventBus posts: the new-note action posts Note5ClickEvent, a click on the card
 * posts AudioNoteClickEvent, and selecting an audio note posts an AudioNoteEvent carrying it.
 */
package com.alsadex.modules.lns.notes.details;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alsadex.common.ui.views.notes.AudioNoteClickListener;
import com.alsadex.common.ui.views.notes.NewNoteClickListener;
import com.alsadex.common.ui.views.notes.NoteCardView;
import com.alsadex.libs.delegateadapter.DelegateAdapter;
import com.alsadex.libs.delegateadapter.DelegateAdapterDispatcher;
import com.alsadex.libs.delegateadapter.DelegateAdapterType;
import com.alsadex.libs.delegateadapter.ViewType;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsAudioNote;

@DelegateAdapterType(type = "audio", viewType = ViewType.AUDIO_NOTE)
public class AudioNotesDelegateAdapter implements DelegateAdapter<Void> {

    private NewNoteClickListener mOnNewClickListener = new NewNoteClickListener() {
        @Override
        public void onNewNoteClicked() {
            EventBus.a().c(new Note5ClickEvent());
        }
    };

    private View.OnClickListener mOnGlobalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            EventBus.a().c(new AudioNoteClickEvent());
        }
    };

    private AudioNoteClickListener mOnAudioClickListener = new AudioNoteClickListener() {
        @Override
        public void onAudioNoteSelected(MvLnsAudioNote audioNote) {
            EventBus.a().c(new AudioNoteEvent(audioNote));
        }
    };

    @Override
    public View getView(DelegateAdapterDispatcher dispatcher, View view, ViewGroup parent, LayoutInflater inflater, Void item, String tag, int position) {
        // A view that is not a NoteCardView, including null, is returned as is and left unbound.
        // The listener fields are shared by every card this adapter binds.
        if (view instanceof NoteCardView) {
            NoteCardView card = (NoteCardView) view;
            card.setAudioNotes(((StaggeredGridViewAdapter) dispatcher).getAudiosList());
            card.setOnNewClickListener(mOnNewClickListener);
            card.setOnClickListener(mOnGlobalClickListener);
            card.setOnAudioNoteClickListener(mOnAudioClickListener);
        }
        return view;
    }
}
