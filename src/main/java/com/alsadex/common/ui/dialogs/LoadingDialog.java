/*
 * Title, message and the cancelable flag travel in the arguments. onCreate applies the flag
 * through DialogFragment, and onCreateDialog builds a ProgressDialog from the rest, showing a
 * spinner instead of a percentage.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Indeterminate progress dialog with an optional title and a message.
 */
public class LoadingDialog extends DialogFragment {

	private static final String KEY_TITLE = "key_title";
	private static final String KEY_MESSAGE = "key_message";
	private static final String KEY_CANCELABLE = "key_cancelable";

	public static LoadingDialog newInstance(String title, String message) {
		// Cancelable unless the caller says otherwise.
		return newInstance(title, message, true);
	}

	public static LoadingDialog newInstance(String title, String message, boolean cancelable) {
		LoadingDialog d = new LoadingDialog();
		Bundle b = new Bundle();
		b.putString(KEY_TITLE, title);
		b.putString(KEY_MESSAGE, message);
		b.putBoolean(KEY_CANCELABLE, cancelable);
		d.setArguments(b);
		return d;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A caller's setCancelable(false) is kept; the arguments can only take cancelling away.
		if (!getArguments().getBoolean(KEY_CANCELABLE, true)) {
			setCancelable(false);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ProgressDialog dialog = new ProgressDialog(getActivity());
		// Only a non-null title is set, while the message is set even when it is null.
		if (getArguments().getString(KEY_TITLE) != null) {
			dialog.setTitle(getArguments().getString(KEY_TITLE));
		}
		dialog.setMessage(getArguments().getString(KEY_MESSAGE));
		// Indeterminate, so no progress value is ever shown, and nothing here updates the dialog
		// after it is created.
		dialog.setIndeterminate(true);
		return dialog;
	}
}
