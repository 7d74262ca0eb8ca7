/*
 * Records microphone audio as AMR-NB in 3GP to <external storage>/media/record/<filename>.3gp. The
 * constructor creates the directory and an empty file up front. setRecording(true) builds and
 * starts a MediaRecorder, and setRecording(false) stops and releases it. isRecording is true
 * exactly while a recorder is held, so any failed start leaves it false.
 */
package com.alsadex.common.ui.dialogs.audio;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import com.alsadex.logging.Logger;

public class AudioRecorder {
	/* Constructors */
	public AudioRecorder(String filename) {
		outputPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath();
		outputPath += "/media/record/";

		File file = new File(outputPath);
		if (!file.exists())
			file.mkdirs();

		// Example: filename "tour" gives <external storage>/media/record/tour.3gp.
		outputPath += filename + ".3gp";
		file = new File(outputPath);
		if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				Logger.d(e, "Error while saving audio");
			}
		}
	}

	/* Fields */
	private String outputPath = null;
	private MediaRecorder recorder = null;

	/* Public methods */
	public void setRecording(boolean isRecording) {
		if (isRecording) {
			startRecording();
		} else {
			stopRecording();
		}
	}

	private void startRecording() {
		recorder = new MediaRecorder();
		// MediaRecorder needs the source set before the output format, and the format before the
		// file and encoder; a different order throws IllegalStateException.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		recorder.setOutputFile(outputPath);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try {
			recorder.prepare();
			recorder.start();
		} catch (IllegalStateException e) {
			Logger.d(e, "Error while starting recording");
			// Releasing on failure nulls the field, so isRecording reports false.
			releaseRecorder();
		} catch (IOException e) {
			Logger.d(e, "Error while starting recording");
			releaseRecorder();
		}
	}

	private void stopRecording() {
		if (recorder != null) {
			try {
				recorder.stop();
				recorder.release();
				recorder = null;
			} catch (IllegalStateException e) {
				recorder.release();
				recorder = null;
			}
		}
	}

	public boolean isRecording() {
		return recorder != null;
	}

	public String getOutputPath() {
		return outputPath;
	}

	public void releaseRecorder() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}
}
