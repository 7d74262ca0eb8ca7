/*
 * One-method callback that is handed the android.app.Dialog whose event is handled.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;

public interface DialogEventHandler {

	public void onHandleEvent( Dialog dialog );
}
