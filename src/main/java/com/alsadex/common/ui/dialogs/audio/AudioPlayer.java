/*
 * Wraps a MediaPlayer that reads either a file path or an asset file descriptor. setPlaying(true)
 * throws away the current MediaPlayer, builds a new one, prepares it synchronously and starts it.
 * setPlaying(false) pauses asset players but stops and releases path players. The getters and
 * seekTo do nothing, or return 0, when there is no player or no source.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

import com.alsadex.logging.Logger;

/**
 * The no-argument constructor leaves both sources and the player null, so duration and position
 * read 0.
 */
public class AudioPlayer {
	/* Constructors */
	public AudioPlayer() {
	}

	public AudioPlayer(String filename) {
		path = filename;
		assetDescriptor = null;
		fromAsset = false;
		// Only the data source is set here; nothing plays until setPlaying(true), which rebuilds
		// the MediaPlayer anyway.
		player = new MediaPlayer();

		// Ensure the datasource was set correctly
		if (path != null) {
			try {
				player.setDataSource(path);
			} catch (IOException e) {
				Logger.d(e, "Error when trying to set audio datasource from filename %s", path);
			}
		}
	}

	public AudioPlayer(String filename, AssetFileDescriptor afd) {
		path = null;
		assetDescriptor = afd;
		fromAsset = true;
		player = new MediaPlayer();

		/* Ensure the datasource was set correctly */
		if (assetDescriptor != null) {
			try {
				player.setDataSource(assetDescriptor.getFileDescriptor(),
						assetDescriptor.getStartOffset(),
						assetDescriptor.getLength());
			} catch (IOException e) {
				Logger.d(e, "Error when trying to set audio datasource from filename %s", filename);
			}
		}
	}

	/* Fields */
	private String path;
	private AssetFileDescriptor assetDescriptor;
	private boolean fromAsset = false;
	private MediaPlayer player = null;

	/* Public methods */
	public void setPlaying(boolean isPlaying) {
		if (isPlaying) {
			startPlayback();
		} else {
			halt();
		}
	}

	public void pause() {
		if (player != null)
			player.pause();
	}

	/**
	 * Needs a live player: after release, or after halt on a path player, the field is null.
	 */
	public void play() {
		player.start();
	}

	private void startPlayback() {
		// Releasing first means at most one MediaPlayer is held; prepare() blocks, which
		// PrepareAudioTask runs off the UI thread.
		release();
		player = new MediaPlayer();
		try {
			if (fromAsset) {
				player.setDataSource(assetDescriptor.getFileDescriptor(),
						assetDescriptor.getStartOffset(),
						assetDescriptor.getLength());
			} else {
				player.setDataSource(path);
			}
			player.prepare();
			player.start();
		} catch (IOException e) {
			Logger.d(e, "Error when trying to play audio from filename %s", path);
		}
	}

	private void halt() {
		if (player != null) {
			// Asset players are only paused, so play() can resume them; path players are fully
			// released.
			if (fromAsset) {
				player.pause();
			} else {
				player.stop();
				player.release();
				player = null;
			}
		}
	}

	public void release() {
		if (player != null) {
			player.release();
			player = null;
		}
	}

	public int getDuration() {
		if (player == null || (path == null && assetDescriptor == null))
			return 0;
		return player.getDuration();
	}

	public int getPosition() {
		if (player == null || (path == null && assetDescriptor == null))
			return 0;
		return player.getCurrentPosition();
	}

	public void seekTo(int progress) {
		if (player == null || (path == null && assetDescriptor == null)) return;
		player.seekTo(progress);
	}
}
