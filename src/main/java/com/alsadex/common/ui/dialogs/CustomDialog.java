/*
 * Title, icon, message, layout and type live in the arguments Bundle. Button texts, callbacks, the
 * list adapter and the multi-line flag are plain fields that must be set before the dialog is
 * created. onCreateDialog builds an AlertDialog from both and adds its buttons with no listener.
 * Only once the dialog is shown does an OnShowListener take over each button's click handling
 * through bindButton, and that takeover is what stops AlertDialog from closing on a tap.
 * Subclasses pass TYPE_VIEW and override createView, and may fill the fields in their own
 * onCreateDialog before calling super.
 */
package com.alsadex.common.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;

/**
 * Dialog with an optional title and up to two buttons, showing a message, a layout, a list of
 * rows or the view a subclass builds in createView. The buttons do not close the dialog by
 * themselves: their callbacks get the dialog and dismiss it when they are done. A button without
 * a callback only closes the dialog; one with a callback but no text reads OK or Cancel.
 */
public class CustomDialog extends DialogFragment {

	/**
	 * Selects the content branch in onCreateDialog; any value other than MESSAGE, LAYOUT or LIST
	 * falls through to createView.
	 */
	protected static final int TYPE_MESSAGE = 0;
	protected static final int TYPE_LAYOUT = 1;
	protected static final int TYPE_VIEW = 2;
	protected static final int TYPE_LIST = 3;

	private static final String KEY_TYPE = "key_type";
	private static final String KEY_TITLE = "key_title";
	private static final String KEY_LAYOUT = "key_layout";
	private static final String KEY_ICON = "key_icon";
	private static final String KEY_MESSAGE = "key_message_text";
	private static final String KEY_CANCELABLE = "key_cancelable";

	private String positiveText;
	private String negativeText;
	private DialogCallback positiveCallback;
	private DialogCallback negativeCallback;
	private AudioPlayerListener playerAttachedListener;
	private boolean multiLine;
	private ListAdapter adapter;
	private DialogInterface.OnClickListener itemClickListener;

	public static CustomDialog newInstance(String title, String message) {
		return newInstance(title, message, true);
	}

	public static CustomDialog newInstance(String title, String message, boolean cancelable) {
		CustomDialog d = new CustomDialog();
		d.setArguments(createArguments(TYPE_MESSAGE, title, -1, -1, message, cancelable));
		return d;
	}

	/**
	 * A dialog of the given type (see createArguments).
	 */
	public static CustomDialog newInstance(int type, String title, int layoutId, int iconId, String message) {
		CustomDialog d = new CustomDialog();
		d.setArguments(createArguments(type, title, layoutId, iconId, message, true));
		return d;
	}

	public static CustomDialog newLayoutDialog(String title, int layoutId) {
		CustomDialog d = new CustomDialog();
		d.setArguments(createArguments(TYPE_LAYOUT, title, layoutId, -1, null, true));
		return d;
	}

	/**
	 * @param type TYPE_MESSAGE, TYPE_LAYOUT, TYPE_VIEW or TYPE_LIST (the rows of setAdapter)
	 * @param layoutId layout shown for TYPE_LAYOUT, -1 for none
	 * @param iconId icon beside the title, -1 for none
	 */
	protected static Bundle createArguments(int type, String title, int layoutId, int iconId, String message, boolean cancelable) {
		Bundle b = new Bundle();
		b.putInt(KEY_TYPE, type);
		b.putString(KEY_TITLE, title);
		b.putInt(KEY_LAYOUT, layoutId);
		b.putInt(KEY_ICON, iconId);
		b.putString(KEY_MESSAGE, message);
		b.putBoolean(KEY_CANCELABLE, cancelable);
		return b;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A caller's setCancelable(false) is kept; the arguments can only take cancelling away.
		if (!getArguments().getBoolean(KEY_CANCELABLE, true)) {
			setCancelable(false);
		}
	}

	/**
	 * The content of a TYPE_VIEW dialog.
	 */
	protected View createView() {
		return null;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Bundle args = getArguments();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (args.getString(KEY_TITLE) != null) {
			builder.setTitle(args.getString(KEY_TITLE));
		}
		// Any id above 0 counts as an icon, so both -1 and 0 mean none.
		if (args.getInt(KEY_ICON, -1) > 0) {
			builder.setIcon(args.getInt(KEY_ICON));
		}
		View content = null;
		switch (args.getInt(KEY_TYPE)) {
			case TYPE_MESSAGE:
				builder.setMessage(args.getString(KEY_MESSAGE));
				break;
			case TYPE_LAYOUT:
				// Inflated with no parent, so layout_ attributes on the root of that layout are
				// not applied.
				content = LayoutInflater.from(getActivity()).inflate(args.getInt(KEY_LAYOUT), null);
				break;
			case TYPE_LIST:
				// Uses the fields set by setAdapter, so that call must come before the dialog is
				// created.
				builder.setAdapter(adapter, itemClickListener);
				break;
			default:
				content = createView();
				break;
		}
		if (content != null) {
			// Applied to the whole content tree before it is attached, so fields from createView
			// and from an inflated layout both pick it up.
			if (multiLine) {
				setMultiLine(content);
			}
			builder.setView(content);
		}
		// A button exists when either its text or its callback is set. The null listener is there
		// because click handling is replaced later, in onShow.
		if (positiveText != null || positiveCallback != null) {
			builder.setPositiveButton(positiveText != null ? positiveText : getString(android.R.string.ok), null);
		}
		if (negativeText != null || negativeCallback != null) {
			builder.setNegativeButton(negativeText != null ? negativeText : getString(android.R.string.cancel), null);
		}
		final AlertDialog dialog = builder.create();
		// getButton returns the buttons only once the dialog has been shown, which is why binding
		// waits for onShow instead of running after create().
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				bindButton(dialog, AlertDialog.BUTTON_POSITIVE, positiveCallback);
				bindButton(dialog, AlertDialog.BUTTON_NEGATIVE, negativeCallback);
				// Called on each show with the dialog, after both buttons are bound.
				if (playerAttachedListener != null) {
					playerAttachedListener.onPlayerAttached(dialog);
				}
			}
		});
		return dialog;
	}

	/**
	 * Sets the button's own View listener, which bypasses AlertDialog's dismiss-on-click. With no
	 * callback the listener dismisses the dialog itself; with a callback, the callback decides. A
	 * button that was never added (null) is left alone.
	 */
	private static void bindButton(final AlertDialog dialog, int which, final DialogCallback callback) {
		Button button = dialog.getButton(which);
		if (button != null) {
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						callback.onDialogEvent(dialog);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * Walks the view tree depth first. Every EditText gets the multi-line flag added to its
	 * current input type and single-line turned off; other leaf views are left untouched.
	 */
	private static void setMultiLine(View view) {
		if (view instanceof EditText) {
			EditText editText = (EditText) view;
			editText.setInputType(editText.getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
			editText.setSingleLine(false);
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				setMultiLine(group.getChildAt(i));
			}
		}
	}

	/**
	 * The rows of a TYPE_LIST dialog; tapping one closes the dialog and tells the listener.
	 */
	public void setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
		this.adapter = adapter;
		this.itemClickListener = listener;
	}

	/**
	 * Lets the text fields of the content take several lines.
	 */
	public void setMultiLine(boolean multiLine) {
		this.multiLine = multiLine;
	}

	/**
	 * The listener is called with the dialog once it is shown.
	 */
	public void setOnPlayerAttachedListener(AudioPlayerListener listener) {
		this.playerAttachedListener = listener;
	}

	/**
	 * With neither text nor callback there is no positive button.
	 */
	public void setPositiveButton(String text) {
		// Keeps any callback already set; only the text changes.
		this.positiveText = text;
	}

	public void setPositiveButton(String text, DialogCallback callback) {
		this.positiveText = text;
		this.positiveCallback = callback;
	}

	/**
	 * Keeps the text already set; with no text, the button reads OK.
	 */
	public void setPositiveCallback(DialogCallback callback) {
		this.positiveCallback = callback;
	}

	/**
	 * With neither text nor callback there is no negative button.
	 */
	public void setNegativeButton(String text) {
		this.negativeText = text;
	}

	public void setNegativeButton(String text, DialogCallback callback) {
		this.negativeText = text;
		this.negativeCallback = callback;
	}

	public void setNegativeCallback(DialogCallback callback) {
		this.negativeCallback = callback;
	}
}
