package com.alsadex.common.ui.dialogs.audio;

import android.content.res.AssetFileDescriptor;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.View;
import android.widget.Toast;

import com.alsadex.Application;
import com.alsadex.jfhod.R;
import com.alsadex.mappers.modules.LnsModuleMapper;
import com.alsadex.utils.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

/**
 * Locates the audio file off the UI thread, fetching it into the cache when needed, and starts
 * playback.
 */
final class PrepareAudioTask extends AsyncTask<Void, Void, Boolean> {
	private final AudioGuideDialog dialog;
	
	PrepareAudioTask(AudioGuideDialog dialog) {
		this.dialog = dialog;
	}

	protected Boolean doInBackground(Void... params) {
		try {
			// Assets are checked first; only files missing there need the cache or network.
			if (Arrays.asList(Application.getInstance().getResources().getAssets().list("audio")).contains(AudioGuideDialog.fileName)) {
				// The file exists in assets; try to use it directly
				AssetFileDescriptor descriptor = dialog.assets.openFd("audio/"
						+ AudioGuideDialog.fileName);
				dialog.player = new AudioPlayer(AudioGuideDialog.fileName,
						descriptor);
			} else {
				// The file is not available in assets; try to cache it
				File file = new File(AudioGuideDialog.cacheDir
						+ "/" + AudioGuideDialog.fileName);
				if (!file.exists() || file.isDirectory()) {
					// Returns false when a download is needed but no network is available, or
					// when the file cannot be opened; this shows the error toast.
					if (!NetworkUtils.isNetworkAvailable()) return false;
					LnsModuleMapper.cacheAudioFile(AudioGuideDialog.source);
				}
				// Play from the cache directory
				dialog.player = new AudioPlayer(AudioGuideDialog.cacheDir
						+ "/" + AudioGuideDialog.fileName);
			}
			// stopped is true here, so this starts playback; onPrepareResult then flips it to
			// false.
			dialog.player.setPlaying(dialog.stopped);
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
		// An IOException is logged and reports failure.
		return true;
	}

	protected void onPostExecute(Boolean result) {
		onPrepareResult(result);
	}

	protected void onPreExecute() {
		dialog.progressBar.setVisibility(View.VISIBLE);
		dialog.progressBar.setIndeterminate(true);
		super.onPreExecute();
	};

	protected void onPrepareResult(Boolean result) {
		// Invoked from onPostExecute so the UI update runs on the main thread.
		super.onPostExecute(result);
		dialog.progressBar.setVisibility(View.INVISIBLE);
		if (result) {
			dialog.timer
					.setBase(SystemClock.elapsedRealtime() + dialog.pausedOffset);
			dialog.playPauseButton
					.setImageResource(android.R.drawable.ic_media_pause);
			dialog.seekBar.setMax(100);
			dialog.timer.start();
			dialog.stopped = !dialog.stopped;
		} else {
			Toast.makeText(dialog.getActivity(),
					dialog.getResources().getString(R.string.error_network_big),
					Toast.LENGTH_SHORT).show();
		}
	}
}
