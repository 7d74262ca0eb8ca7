/*
 * One-method callback that receives the android.app.Dialog an event concerns.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;

public interface DialogCallback {
	public void onDialogEvent(Dialog dialog);
}
