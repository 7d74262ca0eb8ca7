/*
 * Carries the photobooth inputs as a Parcelable, from the screen that shoots the picture to the
 * processing service. The constructor fixes the frame, picture, rotation and mirroring. Only the
 * output size changes later, through setOutputSize, and it stays 0 by 0 until then. writeToParcel
 * and the Parcel constructor must keep the same field order, and CREATOR rebuilds the object on
 * the receiving side.
 */
package com.alsadex.modules.photobooth;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the processing service needs to compose a photobooth picture: the frame (mask), the
 * saved camera picture, its rotation and mirroring, and the output size (0 keeps the frame's).
 */
public class PhotoboothParams implements Parcelable {
	private final Uri maskUri;
	private final Uri pictureUri;
	private final int rotation;
	private final boolean mirrored;
	private int outputWidth;
	private int outputHeight;

	public PhotoboothParams(Uri maskUri, Uri pictureUri, int rotation, boolean mirrored) {
		this.maskUri = maskUri;
		this.pictureUri = pictureUri;
		this.rotation = rotation;
		this.mirrored = mirrored;
	}

	private PhotoboothParams(Parcel in) {
		maskUri = in.readParcelable(Uri.class.getClassLoader());
		pictureUri = in.readParcelable(Uri.class.getClassLoader());
		rotation = in.readInt();
		// Any non-zero int reads as mirrored; writeToParcel only ever writes 1 or 0.
		mirrored = in.readInt() != 0;
		outputWidth = in.readInt();
		outputHeight = in.readInt();
	}

	public void setOutputSize(int width, int height) {
		this.outputWidth = width;
		this.outputHeight = height;
	}

	public Uri getMaskUri() {
		return maskUri;
	}

	public Uri getPictureUri() {
		return pictureUri;
	}

	public int getRotation() {
		return rotation;
	}

	public boolean isMirrored() {
		return mirrored;
	}

	public int getOutputWidth() {
		return outputWidth;
	}

	public int getOutputHeight() {
		return outputHeight;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here must match the Parcel constructor: mask, picture, rotation, mirrored,
		// width, height. Swapping two of the ints would silently exchange their values.
		dest.writeParcelable(maskUri, flags);
		dest.writeParcelable(pictureUri, flags);
		dest.writeInt(rotation);
		dest.writeInt(mirrored ? 1 : 0);
		dest.writeInt(outputWidth);
		dest.writeInt(outputHeight);
	}

	public static final Parcelable.Creator<PhotoboothParams> CREATOR = new Parcelable.Creator<PhotoboothParams>() {
		@Override
		public PhotoboothParams createFromParcel(Parcel in) {
			return new PhotoboothParams(in);
		}

		@Override
		public PhotoboothParams[] newArray(int size) {
			return new PhotoboothParams[size];
		}
	};
}
