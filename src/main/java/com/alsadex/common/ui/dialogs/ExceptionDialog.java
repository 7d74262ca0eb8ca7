/*
 * Code, title and message are kept in the arguments, so they survive recreation; the click
 * listener is a plain field. onCreateDialog merges the code into the message, adds the title when
 * there is one, and gives AlertDialog a single OK button.
 */
package com.alsadex.common.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;

/**
 * Shows an error message, with its error code when there is one, and an OK button. The button
 * closes the dialog, then calls the listener set with setOnButtonClickListener.
 */
public class ExceptionDialog extends DialogFragment {

	private static final String KEY_ERROR_CODE = "key_error_code";
	private static final String KEY_TITLE = "key_title";
	private static final String KEY_MESSAGE = "key_message";

	private View.OnClickListener onButtonClickListener;

	public static ExceptionDialog newInstance(String errorCode, String message) {
		return newInstance(errorCode, null, message);
	}

	public static ExceptionDialog newInstance(String errorCode, String title, String message) {
		ExceptionDialog d = new ExceptionDialog();
		Bundle b = new Bundle();
		b.putString(KEY_ERROR_CODE, errorCode);
		b.putString(KEY_TITLE, title);
		b.putString(KEY_MESSAGE, message);
		d.setArguments(b);
		return d;
	}

	public void setOnButtonClickListener(View.OnClickListener listener) {
		this.onButtonClickListener = listener;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String message = getArguments().getString(KEY_MESSAGE);
		String errorCode = getArguments().getString(KEY_ERROR_CODE);
		if (!TextUtils.isEmpty(errorCode)) {
			// A null or empty code leaves the message alone. Otherwise "Failed" with code "E42"
			// reads "Failed (E42)", and a null message shows just "E42".
			message = message == null ? errorCode : message + " (" + errorCode + ")";
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (getArguments().getString(KEY_TITLE) != null) {
			builder.setTitle(getArguments().getString(KEY_TITLE));
		}
		builder.setMessage(message);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Dismisses first, so the listener runs with the dialog already closing.
				dialog.dismiss();
				if (onButtonClickListener != null) {
					// The cast holds because the builder created an AlertDialog; the listener
					// receives the OK button's view.
					onButtonClickListener.onClick(((AlertDialog) dialog).getButton(which));
				}
			}
		});
		return builder.create();
	}
}
