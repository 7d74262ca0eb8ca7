/*
 * One-method callback that is handed the DialogInterface passed to onDismiss.
 */
package com.alsadex.common.ui.dialogs;

import android.content.DialogInterface;

public interface DialogDismissListener {
	abstract void onDismiss(DialogInterface dialog);
}
