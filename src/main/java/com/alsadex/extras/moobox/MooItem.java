/*
 * Derives resource names from one animal name. The id and the image name are the name itself, and
 * the thumbnail and sound names add suffixes, so "cow" gives "cow_thumb" and "cow_sound".
 */
package com.alsadex.extras.moobox;

import java.io.Serializable;

/**
 * One animal of the box, named by an entry of the moobox array; its raw resources are the image
 * "name", the thumbnail "name_thumb" and the sound "name_sound".
 */
public class MooItem implements Serializable {
	private final String name;

	public MooItem(String name) {
		this.name = name;
	}

	public String getId() {
		return name;
	}

	public String getImageName() {
		return name;
	}

	public String getThumbName() {
		return name + "_thumb";
	}

	public String getSoundName() {
		return name + "_sound";
	}
}
