/*
 * Writes the captured picture bytes to storage at the given sample size. It then builds
 * PhotoboothParams from the parsed uriString, the saved file's Uri, the rotation, mirroring and
 * output size, and starts PhotoboothProcessingService with them. If MediaStorage returns no file,
 * it logs an error and starts nothing.
 */
package com.alsadex.modules.photobooth;

import android.net.Uri;

import com.alsadex.services.PhotoboothProcessingService;
import com.alsadex.utils.MediaStorage;

import com.alsadex.logging.Logger;

import java.io.File;

/**
 * Runnable to save a picture on storage.
 */
class PhotoSaveTask implements Runnable {
	final PhotoboothFragment fragment;
	private byte[] pictureData;
	private int rotation, sampleSize, outputWidth, outputHeight;
	private boolean mirrored;
	private String uriString;

	/**
	 * Arguments are stored as given, and pictureData is held by reference until run.
	 */
	PhotoSaveTask(PhotoboothFragment fragment, byte[] data, int sampleSize, int rotation, boolean mirrored, String sUri, int outputWidth, int outputHeight) {
		this.fragment = fragment;
		this.pictureData = data;
		this.sampleSize = sampleSize;
		this.rotation = rotation;
		this.mirrored = mirrored;
        this.uriString = sUri;
        this.outputHeight = outputHeight;
        this.outputWidth = outputWidth;
	}

	@Override
	public void run() {
		File picturePath = MediaStorage.savePicture(fragment.getActivity(), pictureData, sampleSize);

		if (picturePath == null) {
			Logger.error("/!\\ PictureFile is null, this is weird!");
			return;
		}

        PhotoboothParams params = new PhotoboothParams(
                Uri.parse(uriString),
                Uri.fromFile(picturePath),
                rotation,
                mirrored);

        params.setOutputSize(outputWidth, outputHeight);

		// Start the processing service.
		Logger.info("Launching PhotoboothProcessingService");
		PhotoboothProcessingService.start(fragment.getActivity(), params);
	}
}
