/*
 * One-method callback that is handed an android.app.Dialog in onRecorderAttached.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;

public interface AudioRecorderListener {
	public void onRecorderAttached( Dialog recorder );
}
