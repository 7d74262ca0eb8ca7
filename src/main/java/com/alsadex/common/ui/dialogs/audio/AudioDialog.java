/*
 * Dialog fragment for recording a short audio clip and playing it back. The record and play
 * buttons toggle an AudioRecorder and an AudioPlayer, each created lazily and released and nulled
 * when it stops. A single Chronometer times whichever one is running, and its tick listener
 * updates the mm:ss label and progress bar. It also stops recording at maxDuration seconds, or
 * playback at the clip's length. Each record click sets sourcePath to the recorder's output path,
 * so play uses the latest recording, getSourcePath hands it to callers, and resetAudio stops
 * anything still running.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.Chronometer.OnChronometerTickListener;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.alsadex.common.ui.dialogs.CustomDialog;
import com.alsadex.jfhod.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AudioDialog extends CustomDialog {

    Button recordButton, playButton;
    ProgressBar progressBar;
    AudioRecorder recorder;
    AudioPlayer player;
    /**
     * Each flag holds the action the next click performs: true means the next click starts
     * recording or playback, false means it stops it.
     */
    boolean recording = true;
    boolean playing = true;
    /**
     * Recording limit in seconds, also the progress bar maximum while recording.
     */
    int maxDuration = 15;
    Chronometer chronometer;
    String fileName;
    /**
     * Clip to play; set from the key_source argument in onCreateDialog and replaced by the
     * recorder's output path on each record click.
     */
    String sourcePath;

    public static AudioDialog newInstance(String title, String fileName, String sourcePath) {
        AudioDialog d = new AudioDialog();
        Bundle b = createArguments(2,
                title, -1, -1, null, true);
        b.putString("key_filename", fileName);
        b.putString("key_source", sourcePath);
        d.setArguments(b);

        return d;
    }
    
    @Override
    public Dialog onCreateDialog(android.os.Bundle savedInstanceState) {
    	this.sourcePath = getArguments().getString("key_source");
    	this.fileName = getArguments().getString("key_filename");
    	
    	// Retaining the instance keeps the recorder, player and flags across activity recreation.
    	setRetainInstance(true);
    	
    	return super.onCreateDialog(savedInstanceState);
    };

    @Override
    protected View createView() {
        LayoutInflater li = (LayoutInflater) getActivity().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout prompt = (LinearLayout) li.inflate(
                R.layout.dialog_audio_note, null);
        recordButton = (Button) prompt.findViewById(R.id.rec);
        playButton = (Button) prompt.findViewById(R.id.play_pause);
        progressBar = (ProgressBar) prompt.findViewById(R.id.progress);
        chronometer = (Chronometer) prompt
                .findViewById(R.id.timer);
        recordButton.setOnClickListener(recordClickListener);
        playButton.setOnClickListener(playClickListener);
        chronometer.setOnChronometerTickListener(tickListener);
        progressBar.setMax(maxDuration);

        return prompt;
    }
    public View.OnClickListener playClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // With no clip to play, the click only resets the button label.
            if (sourcePath == null) {
                playButton.setText(AudioDialog.this.getActivity().getString(
                        R.string.play));
            } else {
                // Resetting the base makes the chronometer count from zero for this playback.
                chronometer.setBase(SystemClock.elapsedRealtime());

                if (player == null) {
                    player = new AudioPlayer(sourcePath);
                }
                // The current flag tells the player whether to start or stop.
                player.setPlaying(playing);
                if (playing) {
                    playButton.setText(AudioDialog.this.getActivity().getString(
                            R.string.stop));
                    // Progress counts whole seconds; for example, a 4,500 ms clip gives a maximum
                    // of 4.
                    progressBar.setMax(player.getDuration() / 1000);
                    chronometer.start();

                } else {
                    playButton.setText(AudioDialog.this.getActivity().getString(
                            R.string.play));
                    chronometer.stop();
                    chronometer.setText("00:00");
                    progressBar.setProgress(0);
                    // Releasing and nulling the player makes the next play click build a fresh one
                    // from the current sourcePath.
                    player.release();
                    player = null;

                }

                // Flipped so the next click performs the opposite action.
                playing = !playing;
            }
        }
    };
    public View.OnClickListener recordClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (recorder == null) {
                recorder = new AudioRecorder(fileName);
            }
            chronometer.setBase(SystemClock.elapsedRealtime());

            // Taking the output path before recording starts lets play find this clip once
            // recording stops.
            sourcePath = recorder.getOutputPath();
            recorder.setRecording(recording);
            if (recording && !recorder.isRecording()) {
                // The recorder could not start: the button stays on Record.
                return;
            }
            if (recording) {
                recordButton.setText(AudioDialog.this.getActivity().getString(
                        R.string.stop));
                progressBar.setMax(maxDuration);
                chronometer.start();

            } else {
                recordButton.setText(AudioDialog.this.getActivity().getString(
                        R.string.record));
                chronometer.stop();
                chronometer.setText("00:00");
                progressBar.setProgress(0);
                // Releasing and nulling the recorder makes the next record click start a new
                // AudioRecorder.
                recorder.releaseRecorder();
                recorder = null;
            }

            recording = !recording;
        }
    };
    long lastTickTime = 0;
    String elapsedText = "";
    public OnChronometerTickListener tickListener = new OnChronometerTickListener() {

        @Override
        public void onChronometerTick(Chronometer chronometer) {
            // Elapsed time since the base is split into minutes and seconds; for example, 75,000
            // ms gives min 1 and sec 15, shown as 01:15.
            long min = (SystemClock.elapsedRealtime() - AudioDialog.this.chronometer.getBase()) / 1000 / 60;
            long sec = ((SystemClock.elapsedRealtime() - AudioDialog.this.chronometer.getBase()) / 1000) % 60;
            DateFormat formatter = new SimpleDateFormat("mm:ss");
            // Only the minute and second fields of the current date are set, which is all the
            // mm:ss pattern prints.
            Date date = new Date();
            date.setMinutes((int) min);
            date.setSeconds((int) sec);

            elapsedText = formatter.format(date);
            chronometer.setText(elapsedText);

            lastTickTime = SystemClock.elapsedRealtime();

            // The bar follows the seconds field, which restarts at 0 after 59.
            progressBar.setProgress((int) sec);
            // stop recording once the maximum duration is reached
            if (recorder != null
                    && sec == maxDuration) {
                // Mirrors the stop branch of the record click so the next click starts a new
                // recording; with maxDuration 15 this fires on the tick where 15 seconds have
                // passed.
                recording = !recording;
                AudioDialog.this.chronometer.stop();
                AudioDialog.this.chronometer.setText("00:00");
                progressBar.setProgress(0);
                recorder.releaseRecorder();
                recorder = null;
                recordButton.setText(AudioDialog.this.getActivity().getString(
                        R.string.record));
            }
            // stop playback once the end of the clip is reached
            if (player != null
                    && sec == (player.getDuration() / 1000)) {
                // Mirrors the stop branch of the play click; for example, a 4,500 ms clip stops on
                // the tick showing 4 seconds.
                playing = !playing;
                AudioDialog.this.chronometer.stop();
                AudioDialog.this.chronometer.setText("00:00");
                progressBar.setProgress(0);
                player.release();
                player = null;
                playButton.setText(AudioDialog.this.getActivity().getString(
                        R.string.play));
            }
        }
    };

    /**
     * Returns the key_source argument read in onCreateDialog, or the recorder's output path after
     * a record click.
     */
    public String getSourcePath() {
        return sourcePath;
    }

    public void resetAudio() {
        // Stops whatever is still active and flips its flag as a stop click would, so both buttons
        // return to their idle labels; a part already stopped is left alone.
        if (recorder != null) {
            recording = !recording;
            chronometer.stop();
            chronometer.setText("00:00");
            progressBar.setProgress(0);
            recorder.releaseRecorder();
            recorder = null;
            recordButton.setText(AudioDialog.this.getActivity().getString(
                    R.string.record));
        }

        if (player != null) {
            playing = !playing;
            chronometer.stop();
            chronometer.setText("00:00");
            progressBar.setProgress(0);
            player.release();
            player = null;
            playButton.setText(AudioDialog.this.getActivity().getString(
                    R.string.play));

        }
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message keeps the view teardown during
        // recreation from dismissing the dialog.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

}
