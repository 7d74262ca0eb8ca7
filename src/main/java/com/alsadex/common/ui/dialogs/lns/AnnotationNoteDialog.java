package com.alsadex.common.ui.dialogs.lns;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alsadex.Application;
import com.alsadex.common.records.RecordMarker;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.common.ui.dialogs.DialogCallback;
import com.alsadex.jfhod.R;
import com.alsadex.libs.eventbus.de.greenrobot.event.EventBus;
import com.alsadex.models.MvLnsAnnotationNote;
import com.alsadex.modules.lns.LnsNoteHelper;

/**
 * Asks for the comment of a text annotation, showing the one it has already. Submit saves the
 * annotation with its comment (and a new id when it has none yet) and posts a RecordMarker, so
 * the details screen reloads its fields with the new span.
 */
public class AnnotationNoteDialog extends CustomDialog {

	private static final String KEY_NOTE = "key_note";

	private MvLnsAnnotationNote note;
	private EditText noteField;

	public static AnnotationNoteDialog newInstance(MvLnsAnnotationNote note) {
		AnnotationNoteDialog d = new AnnotationNoteDialog();
		Bundle args = createArguments(TYPE_VIEW, note.getText(), -1, -1, null, true);
		// Kept in the arguments, so a dialog that the system recreates still has its note.
		args.putSerializable(KEY_NOTE, note);
		d.setArguments(args);
		return d;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		note = (MvLnsAnnotationNote) getArguments().getSerializable(KEY_NOTE);
		setPositiveButton(getString(R.string.submit), new DialogCallback() {
			@Override
			public void onDialogEvent(Dialog dialog) {
				if (note.getId() == null) {
					note.setId(LnsNoteHelper.newId());
				}
				note.setNote(noteField.getText().toString());
				Application.getInstance().getCurrentSession().getMvLnsAnnotationNoteDao().insertOrReplace(note);
				EventBus.getDefault().c(new RecordMarker());
				dialog.dismiss();
			}
		});
		setNegativeButton(getString(R.string.cancel));
		setMultiLine(true);
		return super.onCreateDialog(savedInstanceState);
	}

	@Override
	protected View createView() {
		noteField = new EditText(getActivity());
		noteField.setHint(R.string.annotate);
		noteField.setText(note.getNote());
		return noteField;
	}
}
