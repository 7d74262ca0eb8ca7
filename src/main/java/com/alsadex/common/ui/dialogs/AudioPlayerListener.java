/*
 * One-method callback that is handed an android.app.Dialog in onPlayerAttached.
 */
package com.alsadex.common.ui.dialogs;

import android.app.Dialog;

public interface AudioPlayerListener {
	public void onPlayerAttached( Dialog player );
}
