/*
 * A dialog that plays one audio clip with play/pause, hold-to-rewind, hold-to-forward and a seek
 * bar, and keeps a Chronometer in step with the player's position. newInstance puts the clip name
 * and source in static fields. On the first play tap, PrepareAudioTask reads them, builds an
 * AudioPlayer from an asset or a cached file, and flips stopped. The flags stopped and paused and
 * the static seeking are shared by the listeners, the fast-seek methods and ProgressPollTask,
 * which nudges the seek bar every half second while seeking is true. After a configuration change,
 * the state saved in onSaveInstanceState comes back through savedState and is applied on the next
 * timer tick.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.alsadex.Application;
import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.jfhod.R;

import java.text.DecimalFormat;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class AudioGuideDialog extends CustomDialog {
	/**
	 * Besides the arguments bundle, the name and source go into static fields, so each call
	 * overwrites them for every instance of this dialog.
	 */
	public static AudioGuideDialog newInstance(String title, String fileName, String source) {
		AudioGuideDialog fragment = new AudioGuideDialog();
		Bundle args = CustomDialog.createArguments(2,
				title, -1, -1, null, true);
		args.putString("key_filename", fileName);
		args.putString("key_source", source);
		AudioGuideDialog.source = source;
		AudioGuideDialog.fileName = fileName;
		fragment.setArguments(args);
		return fragment;
	}

	static String fileName;
	static String source;
	/**
	 * PrepareAudioTask looks for, and plays, cacheDir + "/" + fileName when the clip is not among
	 * the bundled assets.
	 */
	static String cacheDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath()
			+ "/Android/data/"
			+ Application.getInstance().getPackageName() + "/cache";
	/**
	 * Static so that ProgressPollTask can poll it; its loop ends once stopFastSeek or
	 * onStopTrackingTouch sets it back to false.
	 */
	static boolean seeking = false;

	/**
	 * Progress step used while fast seeking; doubles on each nudge, up to 16.
	 */
	private static int seekStep = 1;

	// Core
	AudioPlayer player;
	/**
	 * PrepareAudioTask opens "audio/" + fileName from here when the assets list contains the name.
	 */
	AssetManager assets = Application.getInstance().getAssets();

	/**
	 * True until PrepareAudioTask succeeds and flips it; the touch listeners and the seek bar do
	 * nothing while it is true.
	 */
	boolean stopped = true;
	// Whether the player is paused momentarily
	boolean paused = false;
	/**
	 * Consumed once by the tick listener, which then sets it to null so later ticks read the live
	 * player.
	 */
	Bundle savedState = null;

	/**
	 * Handles three cases: with no player it prepares one off the UI thread; with a player that
	 * has finished (stopped) it restarts from the start; otherwise it toggles pause and resume.
	 */
	public View.OnClickListener playPauseListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			if (fileName == null) return;

			if (player == null) {
				new PrepareAudioTask(AudioGuideDialog.this)
						.execute();
			} else if (stopped) {
				player.setPlaying(stopped);
				playPauseButton
						.setImageResource(android.R.drawable.ic_media_pause);
				seekBar.setMax(100);
				// pausedOffset is minus the elapsed time at pause, so a pause at 00:30 gives
				// -30000 and the new base lies 30 s in the past, making the display continue from
				// 00:30.
				timer.setBase(SystemClock.elapsedRealtime() + pausedOffset);
				timer.start();
				stopped = false;
			} else { // Player playing or paused
				if (paused) { // Resume
					player.play();
					playPauseButton
							.setImageResource(android.R.drawable.ic_media_pause);
					timer.setBase(SystemClock.elapsedRealtime() + pausedOffset);
					timer.start();
				} else { // Pause
					player.pause();
					playPauseButton
							.setImageResource(android.R.drawable.ic_media_play);
					// base minus now is minus the elapsed time shown; stopping the Chronometer
					// does not freeze its base, so the offset is what gets carried over.
					pausedOffset = timer.getBase() - SystemClock.elapsedRealtime();
					timer.stop();
				}
				// Flipped after either branch, so paused always mirrors the last action.
				paused = !paused;
			}
		}
	};

	// UI
	ImageButton rewindButton;
	ImageButton playPauseButton;
	ImageButton forwardButton;
	SeekBar seekBar;
	Chronometer timer;
	SmoothProgressBar progressBar;

	public View.OnTouchListener rewindTouchListener = new View.OnTouchListener() {
		private long pressTime = 0, releaseTime = 0, pressPosition = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			/* Hotspot is needed to synchronize Drawable states. */
			float x = event.getX() + v.getLeft();
			float y = event.getY() + v.getTop();
			rewindButton.drawableHotspotChanged(x, y);

			boolean handled = true;
			switch (event.getAction()) {
			case (MotionEvent.ACTION_DOWN):
				rewindButton.setPressed(true);
				if (!stopped) {
					// save current player position
					pressPosition = player.getPosition();
					// start seek
					startFastSeek(false);
					// save time of pressing
					pressTime = System.currentTimeMillis();
				}
				break;
			case (MotionEvent.ACTION_UP):
				rewindButton.setPressed(false);
				if (!stopped) {
					// save time of releasing
					releaseTime = System.currentTimeMillis();
					// stop seek
					stopFastSeek();
					// correct chronometer to new player position
					long positionDelta = pressPosition - player.getPosition();
					long timeDelta = releaseTime - pressTime;
					// While the button is held, wall time keeps moving, so adding timeDelta
					// cancels it, and positionDelta lowers the display by how far the player went
					// back. Example: a 2000 ms hold from 60000 to 40000 gives base += 22000 and 20
					// s less shown.
					timer.setBase(timer.getBase() + timeDelta + positionDelta);
				}
				break;
			default:
				handled = false;
				break;
			}
			// Only down and up count as handled; other actions report false.
			return handled;
		}
	};

	public View.OnTouchListener forwardTouchListener = new View.OnTouchListener() {
		private long pressTime = 0, releaseTime = 0, pressPosition = 0;

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			/* Hotspot is needed to synchronize Drawable states. */
			float x = event.getX() + v.getLeft();
			float y = event.getY() + v.getTop();
			forwardButton.drawableHotspotChanged(x, y);

			boolean handled = true;
			switch (event.getAction()) {
			case (MotionEvent.ACTION_DOWN):
				forwardButton.setPressed(true);
				if (!stopped) {
					// save current player position
					pressPosition = player.getPosition();
					// stores time of pressing
					pressTime = System.currentTimeMillis();
					// starts seek
					startFastSeek(true);
				}
				break;
			case (MotionEvent.ACTION_UP):
				forwardButton.setPressed(false);
				if (!stopped) {
					// stores time of releasing
					releaseTime = System.currentTimeMillis();
					// stops seek
					stopFastSeek();
					// correct chronometer to new player position
					long positionDelta = player.getPosition() - pressPosition;
					long timeDelta = releaseTime - pressTime;
					// Mirrors the rewind fix, but the forward movement is subtracted. Example: a
					// 1500 ms hold from 10000 to 34000 gives base += 1500 - 24000, so the display
					// rises 24 s.
					timer.setBase(timer.getBase() + timeDelta - positionDelta);
				}
				break;
			default:
				handled = false;
				break;
			}
			return handled;
		}
	};

	/**
	 * Refreshed on each tick from the player, or once from the saved bundle; onSaveInstanceState
	 * turns it into minutes and seconds.
	 */
	long elapsedTime = 0; // playback position, in ms
	private long baseTime = 0;
	long pausedOffset = 0; // amount of the timer elapsed when audio was paused

	public Chronometer.OnChronometerTickListener timerTickListener = new Chronometer.OnChronometerTickListener() {
		@Override
		public void onChronometerTick(Chronometer chronometer) {
			if (stopped || savedState == null) {
				// Integer percent with the multiply first: 45000 * 100 / 180000 = 25. The bar's
				// max is set to 100 wherever playback starts.
				seekBar.setProgress(player.getPosition() * 100
						/ player.getDuration());
				elapsedTime = player.getPosition();
			} else {
				seekBar.setProgress(savedState.getInt("seekbar_progress"));
				DecimalFormat formatter = new DecimalFormat("00");
				timer.setText(formatter.format(savedState
						.getInt("chrono_minutes"))
						+ ":"
						+ formatter.format(savedState.getInt("chrono_seconds")));
				// A restored dialog resumes counting only if it was not paused.
				if (!paused) timer.start();
				elapsedTime = savedState.getLong("elapsedTime");
				savedState = null;
			}
			if (player != null
					&& player.getDuration() - player.getPosition() < 1000) {
				// Audio has finished playing
				stopped = !stopped;
				timer.stop();
				timer.setText("00:00");
				seekBar.setProgress(0);
				playPauseButton.setImageResource(android.R.drawable.ic_media_play);
			}
		}
	};

	/**
	 * changed records whether the last progress change came from the user, so a release without
	 * dragging resumes without seeking.
	 */
	public SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
		private long pressTime = 0;
		private long releaseTime = 0;
		private long pressPosition = 0;
		private boolean changed = false;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			changed = fromUser;
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			if (!stopped) {
				pressPosition = player.getPosition();
				// stops chronometer
				if (!seeking) {
					seeking = true;
					timer.stop();
					// pause audio
					player.pause();
				}
				// save time of pressing
				pressTime = System.currentTimeMillis();
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Non-short-circuit operators: both operands are always evaluated.
			if ((player != null) & !stopped) {
				// save time of releasing
				releaseTime = System.currentTimeMillis();
				seeking = false;
				// set player position
				if (changed) player.seekTo(player.getDuration() * AudioGuideDialog.this.seekBar.getProgress()
						/ 100);
				// resume the audio
				player.play();
				timer.start();
				// correct chronometer to new player position
				long positionDelta = pressPosition - player.getPosition();
				long timeDelta = releaseTime - pressTime;
				// Same correction as rewind: the base moves by the hold time plus how far the
				// position moved back, or minus how far it moved forward.
				timer.setBase(timer.getBase() + timeDelta + positionDelta);
				// Dragging while paused ends by resuming playback, so the icon and flag switch to
				// playing.
				if (paused) {
					playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
					paused = !paused;
				}
			}
		}
	};

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The retained instance keeps its player and flags across configuration changes; only the
		// views are rebuilt in createView.
		setRetainInstance(true);
		savedState = savedInstanceState;
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	protected View createView() {
		LayoutInflater inflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout mView = (LinearLayout) inflater.inflate(
				R.layout.dialog_audioguide, null);

		// UI
		rewindButton = (ImageButton) mView.findViewById(R.id.imageButton_rewind);
		playPauseButton = (ImageButton) mView
				.findViewById(R.id.imageButton_play_pause);
		forwardButton = (ImageButton) mView
				.findViewById(R.id.imageButton_forward);
		seekBar = (SeekBar) mView.findViewById(R.id.seekBar_progress);
		progressBar = (SmoothProgressBar) mView.findViewById(R.id.smoothprogressbar);

		timer = (Chronometer) mView.findViewById(R.id.sound_timer);

		rewindButton.setOnTouchListener(rewindTouchListener);
		playPauseButton.setOnClickListener(playPauseListener);
		forwardButton.setOnTouchListener(forwardTouchListener);
		timer.setOnChronometerTickListener(timerTickListener);
		seekBar.setOnSeekBarChangeListener(seekBarListener);

		// Check if an audio file is already playing (if Config change for example)
		if (savedState != null && !stopped) {
			seekBar.setMax(100);
			// The saved base counts from elapsedRealtime, so it stays valid across recreation and
			// the display continues without a jump.
			timer.setBase(savedState.getLong("chrono_base"));
			timer.start();
			if (paused) {
				playPauseButton.setImageResource(android.R.drawable.ic_media_play);
			} else {
				playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
			}
		}
		
		return mView;
	}
	
	public void startFastSeek(boolean forward) {
		// The guard keeps a second press during a seek from starting another poll task.
		if (!seeking) {
			seeking = true;
			timer.stop();
			// pause audio
			player.pause();
			// Move through audio track every half-second when button is down
			ProgressPollTask task = new ProgressPollTask(this);
			task.execute(forward);
		}
	}

	public void stopFastSeek() {
		seeking = false;
		// Resetting means the next seek starts with small steps again; the first nudge makes it 2.
		seekStep = 1;
		// set player position
		player.seekTo(player.getDuration() * seekBar.getProgress() / 100);
		// resumes audio
		player.play();
		timer.start();
		if (paused) {
			playPauseButton.setImageResource(android.R.drawable.ic_media_pause);
			paused = !paused;
		}
	}

	/**
	 * Move the audio progress by a certain amount in a direction to prepare for
	 * the next new position on the seekbar
	 * 
	 * @param forward
	 *            Whether to skip forward or backwards
	 */
	public void nudgeProgress(boolean forward) {
		// Steps go 2, 4, 8, 16, 16 and so on, one every 500 ms. Forward from 50 the bar reads 52,
		// 56, 64, 80, 96, then 100 after clamping.
		seekStep *= 2;
		if (seekStep > 16) {
			seekStep = 16;
		}
		int newProgress;
		if (forward) {
			newProgress = seekBar.getProgress() + seekStep;
		} else {
			newProgress = seekBar.getProgress() - seekStep;
		}
		// Clamps to the bar's 0..100 range so a long hold stops at either end.
		if (newProgress >= 100) {
			newProgress = 100;
		} else if (newProgress <= 0) {
			newProgress = 0;
		}
		seekBar.setProgress(newProgress);
	}

	/**
	 * Releasing and nulling the player means the next play tap runs PrepareAudioTask again; the
	 * stopped flag is flipped here.
	 */
	public void stopPlayback() {
		if (player != null) {
			stopped = !stopped;
			timer.stop();
			timer.setText("00:00");
			seekBar.setProgress(0);
			player.release();
			player = null;
			playPauseButton.setImageResource(android.R.drawable.ic_media_play);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keep track of player information to allow for playback to be resumed
		if (player != null) {
			// Example: 125000 ms gives mins 2 and seconds 5, which the tick listener later shows
			// as 02:05.
			int seconds = (int) (elapsedTime / 1000 % 60);
			int mins = (int) ((elapsedTime / 1000) / 60);
			outState.putLong("elapsedTime", elapsedTime);
			outState.putLong("chrono_base", timer.getBase());
			outState.putInt("chrono_minutes", mins);
			outState.putInt("chrono_seconds", seconds);
			outState.putInt("seekbar_progress", seekBar.getProgress());
			outState.putInt("player_duration", player.getDuration());
		}
	}
	
	@Override
	public void onDestroyView() {
		// For a retained dialog whose activity is only changing configuration, clearing the
		// dismiss message keeps playback going through the rebuild. In every other case the player
		// is stopped and released.
		if (getDialog() != null && getRetainInstance() && getActivity() != null
				&& getActivity().isChangingConfigurations()) getDialog().setDismissMessage(null);
		else stopPlayback();
		super.onDestroyView();
	}
}
