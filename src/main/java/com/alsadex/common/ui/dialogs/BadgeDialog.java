/*
 * Builds on CustomDialog's TYPE_VIEW path: createView supplies one single-line text field without
 * suggestions. Its starting text is kept in the arguments, so the field is rebuilt with the same
 * value.
 */
package com.alsadex.common.ui.dialogs;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

/**
 * Asks for a badge number in a text field, filled at first with the given text.
 */
public class BadgeDialog extends CustomDialog {

	private static final String KEY_BADGE_TEXT = "key_badge_text";

	private EditText inputField;
	/**
	 * Read in createView, so it must be set before the dialog is built to take effect.
	 */
	private boolean editable = true;

	public static BadgeDialog newInstance(String title, String text) {
		BadgeDialog d = new BadgeDialog();
		Bundle b = createArguments(TYPE_VIEW, title, -1, -1, null, true);
		b.putString(KEY_BADGE_TEXT, text);
		d.setArguments(b);
		return d;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	@Override
	protected View createView() {
		inputField = new EditText(getActivity());
		inputField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		inputField.setSingleLine(true);
		inputField.setText(getArguments().getString(KEY_BADGE_TEXT));
		inputField.setEnabled(editable);
		return inputField;
	}

	/**
	 * Null until the dialog is built.
	 */
	public CharSequence getInputText() {
		// Returns the field's live Editable, so it reflects whatever the user has typed so far.
		return inputField != null ? inputField.getText() : null;
	}
}
