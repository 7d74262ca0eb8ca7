package com.alsadex.common.ui.dialogs.audio;

import android.os.AsyncTask;

/**
 * Repeatedly nudges the seek bar every half second while a fast seek button is held.
 */
final class ProgressPollTask extends AsyncTask<Boolean, Void, Void> {
	private final AudioGuideDialog dialog;
	
	ProgressPollTask(AudioGuideDialog dialog) {
		this.dialog = dialog;
	}

	protected Void doInBackground(final Boolean... forward) {
		while (AudioGuideDialog.seeking) {
			// The seek bar is a view, so each nudge is posted to the UI thread; the loop itself
			// only sleeps.
			new Thread(new Runnable() {
				@Override
				public void run() {
					// Move forward through the audio
					dialog.getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							dialog.nudgeProgress(forward[0]);
						}
					});
				}
			}).start();

			// Wait half a second to move to the next track position
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
