/*
 * One-method callback that is handed the DialogInterface when onClose is called.
 */
package com.alsadex.common.ui.dialogs;

import android.content.DialogInterface;

public interface DialogCloseListener {
	public void onClose(DialogInterface dialog);
}
