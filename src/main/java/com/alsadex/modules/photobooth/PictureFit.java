package com.alsadex.modules.photobooth;

/**
 * Defines how a picture is scaled inside its parent.
 */
public enum PictureFit {
	/**
	 * Poster completely fits parent view with possible blank spaces.
	 */
	FitToParent,

	/**
	 * Poster full parent view without having blank spaces.
	 */
	NoBlank
}
